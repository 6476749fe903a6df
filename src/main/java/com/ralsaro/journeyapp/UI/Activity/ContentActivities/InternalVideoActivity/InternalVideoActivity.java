package com.ralsaro.journeyapp.UI.Activity.ContentActivities.InternalVideoActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralsaro.journeyapp.Constants;
import com.ralsaro.journeyapp.Enums.Subtype;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseContentActivity;
import com.ralsaro.journeyapp.Utils.BooleanUtil;
import com.ralsaro.journeyapp.Utils.CloseButtonHelper;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.ImageUtil;
import com.ralsaro.journeyapp.Utils.TimerHandlerForExtraModel;

/**
 * Plays the content's video below its thumbnail and labels. Progress follows the playback
 * position, and the full-screen button continues the same video in FullScreenVideoActivity.
 */
public class InternalVideoActivity extends BaseContentActivity {

    private final InternalVideoActivity activity = this;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private RoundedImageView imgThumbnail;
    private TextView txtContentType;
    private TextView txtTitle;
    private TextView txtAdditionalInfo;
    private VideoView videoView;
    protected LinearLayout pnlLoading;
    private View btnFullScreen;
    private View btnBug;
    private CloseButtonHelper helperCloseButton;

    /**
     * Playback position in milliseconds, restored whenever the player is prepared again.
     */
    private int lastPosition = 0;
    private boolean hasSubmittedCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_internal_video);

        imgThumbnail = findViewById(R.id.imgThumbnail);
        txtContentType = findViewById(R.id.txtContentType);
        txtTitle = findViewById(R.id.txtTitle);
        txtAdditionalInfo = findViewById(R.id.txtAdditionalInfo);
        videoView = findViewById(R.id.videoView);
        pnlLoading = findViewById(R.id.pnlLoading);
        btnFullScreen = findViewById(R.id.btnFullScreen);
        btnBug = findViewById(R.id.btnBug);

        helperCloseButton = new CloseButtonHelper(activity);

        if (content.isContent_quiz()) {
            getContentDetails();
        } else {
            initializeUI();
        }
    }

    public void initializeUI() {
        if (BooleanUtil.toBoolean(content.getIs_info_labels_hidden())) {
            txtTitle.setVisibility(View.INVISIBLE);
            txtAdditionalInfo.setVisibility(View.INVISIBLE);
            txtContentType.setVisibility(View.INVISIBLE);
        } else {
            txtTitle.setText(content.getName());
            txtContentType.setText(GeneralUtil.getContentTypeText(content, activity, content.getLang()));
            txtAdditionalInfo.setText(content.getContent_info());
        }
        ImageUtil.loadImage(this, imgThumbnail, content.getItem_id(), content.getThumbnail_image());

        setContentProgress(0);
        GeneralUtil.saveAnalytics(this, content, 0, timerHandler, sessionUuid);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(mp -> {
            pnlLoading.setVisibility(View.GONE);
            videoView.seekTo(lastPosition);
            videoView.start();
        });
        videoView.setOnCompletionListener(mp -> onVideoProgress(100));

        pnlLoading.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(getVideoUrl()));
        handler.post(progressTick);

        btnFullScreen.setOnClickListener(v -> openFullScreen());
        btnBug.setOnClickListener(onBtnBugClick());
    }

    /**
     * An external CDN video is played from its external URL, an internal one from content_url.
     */
    protected String getVideoUrl() {
        if (content.getSub_type_id() == Subtype.EXTERNAL_CDN_VIDEO.fromId())
            return content.getExternal_url();
        return content.getContent_url();
    }

    /**
     * Ticks every second while the activity lives and reports the watched percentage while the
     * video plays. A stream without a length (live) counts as fully watched while it plays;
     * setContentProgress still holds it below 85 until the item's duration has passed.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                int duration = videoView.getDuration();
                onVideoProgress(duration > 0 ? (int) (videoView.getCurrentPosition() * 100L / duration) : 100);
            }
            handler.postDelayed(this, 1000);
        }
    };

    private void onVideoProgress(int percentage) {
        setContentProgress(percentage);

        // The close button's progress only ever increases.
        if (progress > helperCloseButton.getProgress())
            helperCloseButton.setProgress(progress);

        // 85% counts as watched; the flag makes the submission, dialog and animation happen once.
        if (!hasSubmittedCompleted && progress >= 85) {
            hasSubmittedCompleted = true;
            GeneralUtil.saveAnalytics(activity, content, progress, timerHandler, sessionUuid);
            showQuizOrRateDialog();
            helperCloseButton.animateCompleted();
        }
    }

    /**
     * The full-screen screen continues this session and timer, and returns the position it
     * reached in extra "videoPosition".
     */
    private void openFullScreen() {
        Intent intent = new Intent(activity, FullScreenVideoActivity.class);
        intent.putExtra("3", content);
        intent.putExtra("6", sessionUuid);
        intent.putExtra("8", new TimerHandlerForExtraModel(timerHandler));
        intent.putExtra("videoUrl", getVideoUrl());
        intent.putExtra("videoPosition", videoView.getCurrentPosition());
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && data != null) {
            // The full-screen timer mirrored its seconds into Constants.secondHolder.
            timerHandler.setTotalSeconds(Constants.secondHolder);
            lastPosition = data.getIntExtra("videoPosition", lastPosition);
            onVideoProgress(data.getIntExtra("4", progress));
        }
    }

    @Override
    protected void onPause() {
        // The player is released with its surface, so the position is kept for the next prepare.
        lastPosition = videoView.getCurrentPosition();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(progressTick);
        videoView.stopPlayback();
        super.onDestroy();
    }
}
