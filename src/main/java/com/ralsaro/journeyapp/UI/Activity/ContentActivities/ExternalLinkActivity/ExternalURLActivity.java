/*
 * Shows a summary screen for an external link item (book suggestion, external article or external
 * video) and sends the user on to the content. onCreate binds the views and then either calls
 * getContentDetails for quiz content or initializeUI, which fills the views and sets a starting
 * progress per subtype. viewContent either opens the URL in the device browser and posts one
 * analytics record directly, or starts FullScreenHTMLActivity with request code 1.
 * onActivityResult then reads the elapsed seconds from Constants.secondHolder and marks the item
 * completed once they reach the content's duration, using subTypeId and helperCloseButton that
 * initializeUI set earlier.
 */
package com.ralsaro.journeyapp.UI.Activity.ContentActivities.ExternalLinkActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralsaro.journeyapp.Constants;
import com.ralsaro.journeyapp.Enums.Subtype;
import com.ralsaro.journeyapp.Models.RequestModels.PostContentAnalyticsRequestModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseContentActivity;
import com.ralsaro.journeyapp.Utils.BooleanUtil;
import com.ralsaro.journeyapp.Utils.CloseButtonHelper;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.ImageUtil;
import com.ralsaro.journeyapp.Utils.StringUtil;
import com.ralsaro.journeyapp.Utils.TimerHandlerForExtraModel;

import java.util.ArrayList;
import java.util.Arrays;

public class ExternalURLActivity extends BaseContentActivity {

    private ImageView imgThumbnail;
    private TextView txtTitle;
    private TextView txtContentType;
    private TextView lblDescription;
    private TextView txtAdditionalInfo;
    private Button btnViewContent;
    private View btnBug;

    private ScrollView scrollView;
    private Handler mHandler;

    /**
     * Reference to this activity, so the anonymous listener and helper calls can pass it without
     * qualifying this.
     */
    private ExternalURLActivity activity = this;
    private CloseButtonHelper helperCloseButton;

    /**
     * Set only in initializeUI's non-browser branch; otherwise it keeps its default of 0 when
     * onActivityResult compares it against the subtypes.
     */
    private int subTypeId;
    private String journeyLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_content_default);
        mHandler = new Handler(Looper.getMainLooper());

        txtContentType = (TextView)findViewById(R.id.txtContentType);
        txtTitle = (TextView)findViewById(R.id.txtTitle);
        imgThumbnail = (ImageView)findViewById(R.id.imgThumbnail);
        txtAdditionalInfo = (TextView)findViewById(R.id.txtAdditionalInfo);
        lblDescription = (TextView)findViewById(R.id.lblDescription);
        btnBug = findViewById(R.id.btnBug);
        btnViewContent = (Button)findViewById(R.id.btnViewContent);
        btnViewContent.setVisibility(View.VISIBLE);

        // Quiz content first fetches its details through getContentDetails; other content builds
        // the UI straight away.
        if (content.isContent_quiz()) {
            getContentDetails();
        } else {
            initializeUI();
        }
    }

    public void initializeUI() {
        // For browser content the timer is kept running in the background and the method returns
        // before any view is filled, so subTypeId, journeyLanguage and helperCloseButton stay
        // unset and the labels keep their layout defaults.
        if (content.getDetails() != null && content.getDetails().getOpen_in_browser() == 1) {
            timerHandler.setEnabledOnBackground(true);
            return;
        } else {
            helperCloseButton = new CloseButtonHelper(activity);
            subTypeId = content.getSub_type_id();
            journeyLanguage = content.getLang();

            // Book suggestions start at progress 86 and show the quiz or rate dialog at once,
            // while articles and videos start at 0 and save an analytics entry immediately; the
            // button label is localised into the journey's language in each case.
            if(subTypeId == Subtype.BOOK_SUGGESTION.fromId()) {
                showQuizOrRateDialog();
                progress = 86;
                txtTitle.setVisibility(View.INVISIBLE);
                btnViewContent.setText(StringUtil.getStringForLanguage(activity, journeyLanguage, R.string.button_get));

                scrollView = (ScrollView)findViewById(R.id.scrollView);
                scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        int maxHeight = scrollView.getChildAt(0).getBottom();
                        int heightDiff = maxHeight - scrollView.getHeight();
                        int currentPosition = scrollView.getScrollY();
                    }
                });
            } else if(subTypeId == Subtype.EXTERNAL_ARTICLE.fromId()) {
                progress = 0;
                txtTitle.setVisibility(View.VISIBLE);
                btnViewContent.setText(StringUtil.getStringForLanguage(activity, journeyLanguage, R.string.button_read));
                GeneralUtil.saveAnalytics(this, content, progress, timerHandler, sessionUuid);
            } else if(subTypeId == Subtype.EXTERNAL_VIDEO.fromId()) {
                progress = 0;
                txtTitle.setVisibility(View.VISIBLE);
                btnViewContent.setText(StringUtil.getStringForLanguage(activity, journeyLanguage, R.string.button_watch));
                GeneralUtil.saveAnalytics(this, content, progress, timerHandler, sessionUuid);
            }
        }

        // Reached for any subtype, including one that matched no branch above, in which case
        // progress keeps the value it already held.
        setContentProgress(progress);

        // Hidden labels become INVISIBLE, so they keep their space, and their text is still set
        // below.
        if (BooleanUtil.toBoolean(content.getIs_info_labels_hidden())) {
            txtTitle.setVisibility(View.INVISIBLE);
            txtAdditionalInfo.setVisibility(View.INVISIBLE);
            txtContentType.setVisibility(View.INVISIBLE);
        }

        txtTitle.setText(content.getName());
        lblDescription.setText(content.getDescription());
        txtContentType.setText(GeneralUtil.getContentTypeText(content, activity, journeyLanguage));
        txtAdditionalInfo.setText(content.getContent_info());

        ImageUtil.loadImage(this, imgThumbnail, content.getItem_id(), content.getThumbnail_image());
        btnBug.setOnClickListener(onBtnBugClick());
    }

    /**
     * The clicked View is not used; the same open_in_browser check as in initializeUI decides
     * between the external browser and the in-app page.
     */
    public void viewContent(View v) {

        if (content.getDetails() != null && content.getDetails().getOpen_in_browser() == 1) {
            openInBrowser();
        } else {
            // The screen shows 86 while analytics is saved with 99 before the full-screen page
            // opens.
            setContentProgress(86);
            GeneralUtil.saveAnalytics(this, content, 99, timerHandler, sessionUuid);

            Intent i = new Intent(activity, FullScreenHTMLActivity.class);
            i.putExtra("3", content);
            i.putExtra("6", sessionUuid);
            // The timer is wrapped so it can travel as an intent extra; request code 1 is what
            // onActivityResult checks for.
            i.putExtra("8", new TimerHandlerForExtraModel(timerHandler));
            startActivityForResult(i, 1);
        }
    }

    private void openInBrowser() {
        // The browser is opened first, then a single analytics record is built by hand and sent
        // right away through submitAnalyticsManuel instead of saveAnalytics.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(content.getExternal_url()));
        startActivity(browserIntent);

        setContentProgress(86);
        // The duration is a fixed 120 seconds turned into a time string, not a measured time; the
        // activity date comes from the timer's start.
        String duration = StringUtil.secondsToTimeString(120);
        int journeyItemId = content.getJourney_item_id();
        PostContentAnalyticsRequestModel model = new PostContentAnalyticsRequestModel();
        model.setJourneyItemId(journeyItemId);
        model.setContentSessionUUID(sessionUuid);
        model.setProgress(86);
        model.setPlatform(1);
        model.setNotificationReferer("");
        model.setNotificationType(content.getNotificationType().ordinal());
        model.setDuration(duration);
        model.setRating(content.getUser_rating());
        model.setActivityDate(StringUtil.getDateAndTimeForLogBackend(timerHandler.getDtStart()));

        ArrayList<PostContentAnalyticsRequestModel> list = new ArrayList<>(Arrays.asList(model));
        GeneralUtil.submitAnalyticsManuel(activity, list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returned Intent shows the dialog for videos and articles; book suggestions already
        // showed it in initializeUI, so their branch does nothing.
        if(data != null) {
            if(subTypeId == Subtype.BOOK_SUGGESTION.fromId()) {

            } else if(subTypeId == Subtype.EXTERNAL_VIDEO.fromId()) {
                showQuizOrRateDialog();
            } else if(subTypeId == Subtype.EXTERNAL_ARTICLE.fromId()) {
                showQuizOrRateDialog();
            }
        }

        // Example: with a content duration of 300 and secondHolder at 320, 300 <= 320 holds, so
        // analytics is saved with 99 and the close button animates to 100; at 250 seconds nothing
        // changes.
        if(requestCode == 1 ) {
            timerHandler.setTotalSeconds(Constants.secondHolder);
            if(content.getDuration() <= timerHandler.getTotalSeconds() ) {
                setContentProgress(86);
                GeneralUtil.saveAnalytics(this, content, 99, timerHandler, sessionUuid);
                helperCloseButton.setProgress(100);
                helperCloseButton.animateCompleted();
            }
        }

    }

}
