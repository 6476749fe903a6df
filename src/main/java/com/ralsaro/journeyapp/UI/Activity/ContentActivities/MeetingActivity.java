package com.ralsaro.journeyapp.UI.Activity.ContentActivities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralsaro.journeyapp.Models.ResultModels.ZoomMeetingModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Utils.CloseButtonHelper;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.ImageUtil;
import com.ralsaro.journeyapp.Utils.StringUtil;
import com.ralsaro.journeyapp.Utils.TimeUtil;

/**
 * Shows the content's meeting (start time and password) with a join button that hands the
 * meeting's external URL to the system. The timer keeps counting while the user is in the
 * meeting, and the item completes when the user comes back.
 */
public class MeetingActivity extends BaseContentActivity {

    private final MeetingActivity activity = this;
    private CloseButtonHelper helperCloseButton;
    private boolean isJoined = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_meeting);

        RoundedImageView imgThumbnail = findViewById(R.id.imgThumbnail);
        TextView txtTitle = findViewById(R.id.txtTitle);
        TextView lblDescription = findViewById(R.id.lblDescription);
        TextView txtDate = findViewById(R.id.txtDate);
        TextView txtCode = findViewById(R.id.txtCode);
        helperCloseButton = new CloseButtonHelper(activity);

        ZoomMeetingModel meeting = content.getMeeting();
        txtTitle.setText(content.getName());
        lblDescription.setText(content.getDescription());
        txtDate.setText(StringUtil.getDateAndTime(TimeUtil.textToDate(meeting.getStarting_date())));
        txtCode.setText(meeting.getPassword());
        ImageUtil.loadImage(this, imgThumbnail, content.getItem_id(), content.getThumbnail_image());
        GeneralUtil.saveAnalytics(activity, content, 0, timerHandler, sessionUuid);

        findViewById(R.id.btnJoin).setOnClickListener(v -> {
            // Time spent in the meeting app counts for this item.
            timerHandler.setEnabledOnBackground(true);
            isJoined = true;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(meeting.getExternal_url())));
        });
        findViewById(R.id.btnBug).setOnClickListener(onBtnBugClick());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isJoined)
            return;

        setContentProgress(100);
        // Until the item's duration has passed, a later return from the meeting tries again.
        isJoined = progress < 85;
        GeneralUtil.saveAnalytics(activity, content, progress, timerHandler, sessionUuid);
        helperCloseButton.setProgress(progress);
        // setContentProgress holds progress at 84 until the item's duration has passed.
        if (progress >= 85)
            helperCloseButton.animateCompleted();
        showQuizOrRateDialog();
    }
}
