/*
 * Routes a tap on a content card to the activity for that content, and also opens URLs, the store
 * page and a share sheet. onContentCardClicked first lets the live-event and meeting handlers take
 * over: they may show an info popup, or fetch fresh content through GetContent, which replaces the
 * adapter row before the matching navigation handler decides. Every launch from a card goes
 * through startNavigation. It disables the adapter, gets an intent from createIntentForContent
 * based on the subtype, and starts it for result with request code 10. A shared-element transition
 * is added when the intent carries extra "5", and the content model travels under extra "3".
 */
package com.ralsaro.journeyapp.Utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ShareCompat;

import com.ralsaro.journeyapp.Adapters.ContentsRecyclerAdapter;
import com.ralsaro.journeyapp.Enums.NotificationType;
import com.ralsaro.journeyapp.Enums.Subtype;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.PopupListener;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;
import com.ralsaro.journeyapp.Models.ResultModels.ContentResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.Models.ResultModels.ZoomMeetingModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.GetContentTask;
import com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity.ABCOnBoardingActivity;
import com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity.BuddyManagerViewActivity;
import com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity.BuddyNewHireActivity;
import com.ralsaro.journeyapp.UI.Activity.BuddyActivity.BuddyManagerActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.ChecklistActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.DownloadFileActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.ExternalLinkActivity.ExternalURLActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.FlipContentActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.InfographicActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.InternalArticleActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.InternalVideoActivity.InternalVideoActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.LiveEventContentActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.MeetingActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.MeetingWatchRecordActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.PodCastActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.QrActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.QuizActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.QuoteActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.RequestContentActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.SurveyActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.WebViewActivity;
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.ClarifySkillManagerActivity;
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.ClarifySkillManagerViewActivity;
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.ClarifySkillNewHireActivity;
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningManagerActivity;
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningNewHireActivity;
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningTrackingActivity;
import com.ralsaro.journeyapp.UI.Activity.KeyContactActivity.KeyContactsManagerActivity;
import com.ralsaro.journeyapp.UI.Activity.KeyContactActivity.KeyContactsManagerViewActivity;
import com.ralsaro.journeyapp.UI.Activity.KeyContactActivity.KeyContactsNewHireActivity;
import com.ralsaro.journeyapp.UI.Activity.KnowledgeRequirementsActivity.KnowledgeRequirementManagerActivity;
import com.ralsaro.journeyapp.UI.Activity.KnowledgeRequirementsActivity.KnowledgeRequirementManagerViewActivity;
import com.ralsaro.journeyapp.UI.Activity.KnowledgeRequirementsActivity.KnowledgeRequirementNewHireActivity;
import com.ralsaro.journeyapp.UI.Activity.MainActivity;
import com.ralsaro.journeyapp.UI.Activity.MentoringAbc.MentoringAbcActivity;
import com.ralsaro.journeyapp.UI.Activity.MentoringAbc.MentoringAbcCompletedActivity;
import com.ralsaro.journeyapp.UI.Activity.SkillRequirementActivity.SkillRequirementManagerActivity;
import com.ralsaro.journeyapp.UI.Activity.SkillRequirementActivity.SkillRequirementNewHireActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers only; the one piece of shared state they touch is the adapter's static
 * indexWillComeBackFromContent, written on the animated launch path.
 */
public class NavigationUtil {

    /**
     * Null or disabled items are ignored. For live events and meetings, a true result from the
     * handler means it already dealt with the tap: a popup, a silent return, or an async fetch
     * that navigates later. False means the card can open at once, so control falls through to
     * startNavigation.
     */
    public static void onContentCardClicked(MainActivity activity, ContentsRecyclerAdapter adapter, ContentModel item, int index, ContentsRecyclerAdapter.BaseViewHolderModel holder) {

        //If there is no content
        if (item == null)
            return;
        //If item is disabled
        if (item.isDisabled())
            return;

        //Check if it is a live event and handle appropriately
        if (item.getSub_type_id() == Subtype.LIVE_EVENT.fromId()) {
            if (handleLiveEventContent(activity, adapter, item, index, holder))
                return;
        }
        //Check if it is a zoom meeting and handle appropriately
        else if (item.getSub_type_id() == Subtype.MEETING.fromId()) {
            if (handleMeetingContent(activity, adapter, item, index, holder))
                return;
        }

        //Start the navigation to content when above live checks are false
        startNavigation(activity, adapter, holder, item, index);
    }

    /**
     * The adapter and holder may be null: a null adapter skips the enable toggling and a null
     * holder skips the transition. Any subtype can reach here; unsupported ones and rejected
     * meeting states come back from createIntentForContent as a null intent.
     */
    private static void startNavigation(MainActivity activity, ContentsRecyclerAdapter adapter, ContentsRecyclerAdapter.BaseViewHolderModel holder, ContentModel content, int index) {

        // Items are disabled before the intent is built, so a second tap cannot start another
        // launch. The null-intent return below enables them again.
        if (adapter != null)
            adapter.setItemsEnabled(false);

        //Create intent for this type of content
        Intent intent = createIntentForContent(activity, content, NotificationType.Internal);

        // Null covers unsupported subtypes and the meeting states rejected in
        // createIntentForContent. For those meetings the toast is skipped, since a popup may
        // already be showing.
        if (intent == null) {
            if (adapter != null)
                adapter.setItemsEnabled(true);
            //Create toast saying to get new version: if we cannot create the intent
            if (content.getSub_type_id() != Subtype.MEETING.fromId())
                Toast.makeText(activity, activity.getString(R.string.NeedNewVersion), Toast.LENGTH_SHORT).show();
            return;
        }

        //Check if the intent to content wants to animate transition
        if (intent.getBooleanExtra("5", false)) {
            //Do content navigation with transition, if it is not complete
            if (!(holder == null || content.getProgress() >= 85)) {
                // Reached only with a non-null holder and progress below 85. Only the old-design
                // holder has a content-type label, so it is the only kind that can add a third
                // shared element.
                ContentsRecyclerAdapter.ViewHolderContentOldDesignModel oldDesignModel = null;

                if (holder instanceof ContentsRecyclerAdapter.ViewHolderContentOldDesignModel)
                    oldDesignModel = (ContentsRecyclerAdapter.ViewHolderContentOldDesignModel) holder;

                //Calculate how many items will be in the shared animation
                int pairCount = 1;
                // The thumbnail always takes slot 0, a visible title slot 1, and a visible
                // content-type label the last slot. Example: title hidden and label visible gives
                // pairCount 2 with the label in pairs[1]; both visible gives 3 with the label in
                // pairs[2].
                if (holder.txtTitle.getVisibility() == View.VISIBLE) pairCount++;
                if (!(oldDesignModel == null) && (oldDesignModel.txtContentType.getVisibility() == View.VISIBLE)) pairCount++;

                //Create pair array and populate
                Pair[] pairs = new Pair[pairCount];
                // Shared-element matching is by transition name, so the target activity must give
                // its views these same string-resource names for the animation to connect.
                pairs[0] = new Pair<>(holder.imgThumbnail, activity.getString(R.string.transition_image));
                if (holder.txtTitle.getVisibility() == View.VISIBLE)
                    pairs[1] = new Pair<>(holder.txtTitle, activity.getString(R.string.transition_title));
                if (!(oldDesignModel == null) && (oldDesignModel.txtContentType.getVisibility() == View.VISIBLE))
                    pairs[pairCount - 1] = new Pair<>(oldDesignModel.txtContentType, activity.getString(R.string.transition_content_type));

                //Make the shared animation options and check if it can be used
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, pairs);
                // A null options object falls back to a plain launch with the same request code.
                if (options == null) {
                    activity.startActivityForResult(intent, 10);
                } else {
                    // Flattening the card and storing the row index in the adapter's static field
                    // happen only on this animated path, so the field records which row was
                    // animated out.
                    holder.pnlCard.setCardElevation(0);
                    ContentsRecyclerAdapter.indexWillComeBackFromContent = index;
                    activity.startActivityForResult(intent, 10,
                            options.toBundle());
                }
            } else {
                // Since for completed items we are not supporting animated transitions, we just start the result for activity
                activity.startActivityForResult(intent, 10);
            }
        } else {
            // Start the content without a transition
            activity.startActivityForResult(intent, 10);
        }
    }

    /**
     * Expects a non-null live event on the item. More than 5 minutes before the start it shows a
     * popup and returns true; at exactly 5 minutes it goes on. With no stored URL it refetches the
     * content and returns true, leaving handleLiveEventNavigation to decide when the reply
     * arrives. False means the event is within 5 minutes of its start (or has started) and already
     * has a URL, so the caller opens it directly.
     */
    private static boolean handleLiveEventContent(MainActivity activity, ContentsRecyclerAdapter adapter, ContentModel item, int index, ContentsRecyclerAdapter.BaseViewHolderModel holder) {

        int remainingTime = LiveEventUtil.remainingMinutes(item.getLive_event().getStarting_date());
        String url = item.getLive_event().getUrl();

        //Live event has not started yet.
        if (remainingTime > 5) {
            showInfoPopup(activity,
                    activity.getString(R.string.item_live),
                    activity.getString(R.string.CanJoinLastFiveMin),
                    activity.getString(R.string.OK));
            return true;
        }

        //If there is no link, we should fetch the current link for live event.
        else if (url == null || url.equals("")) {
            // The fetch is asynchronous: true is returned at once, and any navigation happens
            // later in the callback.
            GetContent(activity, adapter, item, index, new ApiCallListener() {
                @Override
                public void OnSuccess(Object result) {
                    // The freshly fetched model and its URL are used, not the stale item passed
                    // in.
                    ContentModel content = ((ContentResultModel) result).getData();
                    String url = content.getLive_event().getUrl();
                    handleLiveEventNavigation(activity, adapter, holder, content, url, index);
                }

                @Override
                public void OnError(BaseResultModel result) {
                    // A failed fetch is reported as the event not being ready; nothing is
                    // launched.
                    showInfoPopup(activity,
                            activity.getString(R.string.item_live),
                            activity.getString(R.string.LiveEventNotReady),
                            activity.getString(R.string.OK));
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Same return contract as handleLiveEventContent. A missing meeting swallows the tap with no
     * message. When the stored model already says a recording exists, false is returned and
     * createIntentForContent chooses between the recording and the live meeting by time. Otherwise
     * the content is refetched and handleMeetingNavigation judges the fresh finished and recorded
     * flags.
     */
    private static boolean handleMeetingContent(MainActivity activity, ContentsRecyclerAdapter adapter, ContentModel content, int index, ContentsRecyclerAdapter.BaseViewHolderModel holder) {

        ZoomMeetingModel meeting = content.getMeeting();

        //zoom meeting is not available yet.
        if (meeting == null)
            return true;

        int remainingTime = LiveEventUtil.remainingMinutes(meeting.getStarting_date());

        //Meeting has not started yet.
        if (remainingTime > 5) {
            showInfoPopup(activity,
                    activity.getString(R.string.item_meeting),
                    activity.getString(R.string.CanJoinLastFiveMin),
                    activity.getString(R.string.OK));
            return true;
        }

        //Get the current state of the meeting if record is not available
        boolean meetingEnded = BooleanUtil.toBoolean(meeting.getIs_finished());
        boolean recordAvailable = BooleanUtil.toBoolean(meeting.getIs_recorded());
        if (!recordAvailable) {
            // True is returned before the reply arrives; the callback reads both flags from the
            // updated meeting rather than the stored one.
            GetContent(activity, adapter, content, index, new ApiCallListener() {
                @Override
                public void OnSuccess(Object result) {
                    ContentModel updatedContent = ((ContentResultModel) result).getData();
                    ZoomMeetingModel updatedMeeting = updatedContent.getMeeting();
                    boolean ended = BooleanUtil.toBoolean(updatedMeeting.getIs_finished());
                    boolean hasRecording = BooleanUtil.toBoolean(updatedMeeting.getIs_recorded());
                    handleMeetingNavigation(activity, adapter, holder, updatedContent, ended, hasRecording, index);
                }

                @Override
                public void OnError(BaseResultModel result) {
                    showInfoPopup(activity,
                            activity.getString(R.string.item_meeting),
                            activity.getString(R.string.RecordNotReady),
                            activity.getString(R.string.OK));
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Fetches the latest copy of one content item by id, using the saved user's auth token, so a
     * saved user is expected. On success the fetched model first takes over the client-only values
     * from the old item, then replaces row index in the adapter (when there is one), and only then
     * does the caller's listener get the same result object. Errors are logged and forwarded
     * unchanged.
     */
    private static void GetContent(MainActivity activity, ContentsRecyclerAdapter adapter, ContentModel item, int index, ApiCallListener listener) {

        GetContentTask getTask = new GetContentTask(activity, new ApiCallListener() {
            @Override
            public void OnSuccess(Object result) {
                ContentModel fetchedItem = ((ContentResultModel) result).getData();
                fetchedItem.updateNonApiValuesOnContentUpdateFromApi(item);
                if (adapter != null)
                    adapter.updateItem(index, fetchedItem);
                listener.OnSuccess(result);
            }

            @Override
            public void OnError(BaseResultModel result) {
                GeneralUtil.JRNPrint("ERROR: Get Content API call OnError: " + result.toString());
                listener.OnError(result);
            }

        });
        UserModel user = SaveLoadUtil.getUser(activity);
        // The request id and token are set before start(), which launches the call.
        getTask.setRequest(item.getId());
        getTask.setToken(user.getAuthToken());
        getTask.start();
    }

    /**
     * A non-empty fetched URL means the event can be joined, so it opens through startNavigation.
     * A null or empty URL shows the not-ready popup. The boolean reports whether navigation
     * started.
     */
    private static boolean handleLiveEventNavigation(MainActivity activity, ContentsRecyclerAdapter adapter, ContentsRecyclerAdapter.BaseViewHolderModel holder, ContentModel content, String url, int index) {

        //We should start for navigation since event has started
        if (!(url == null || url.equals(""))) {
            startNavigation(activity, adapter, holder, content, index);
            return true;
        } else {
            //Event has not started yet and url is not available yet.
            showInfoPopup(activity,
                    activity.getString(R.string.item_live),
                    activity.getString(R.string.LiveEventNotReady),
                    activity.getString(R.string.OK));
            return false;
        }
    }

    /**
     * Ended with a recording opens the recording path, ended without one shows a popup, and not
     * ended opens the meeting. In both open cases createIntentForContent applies its own time
     * rules and may still return null.
     */
    private static boolean handleMeetingNavigation(MainActivity activity, ContentsRecyclerAdapter adapter, ContentsRecyclerAdapter.BaseViewHolderModel holder, ContentModel content, boolean ended, boolean hasRecord, int index) {

        //ZOOM meeting has ended.
        if (ended) {
            // If a record exists
            if (hasRecord) {
                startNavigation(activity, adapter, holder, content, index);
                return true;
            } else // If a record does not exist meeting record is unavailable
            {
                //Show info popup that zoom record is not available yet.
                showInfoPopup(activity,
                        activity.getString(R.string.item_meeting),
                        activity.getString(R.string.RecordNotReady),
                        activity.getString(R.string.OK));
                return false;
            }
        } else // Meeting hasn't ended and we can start the meeting
        {
            startNavigation(activity, adapter, holder, content, index);
            return true;
        }
    }

    /**
     * One-button informational popup; all three listener callbacks are empty, so accepting,
     * closing or dismissing triggers nothing further here.
     */
    private static void showInfoPopup(Activity activity, String title, String message, String positiveButtonText) {
        PopupUtil.showPopUp(activity,
                title,
                message,
                positiveButtonText, new PopupListener() {
                    @Override
                    public void Accept_Clicked() {

                    }

                    @Override
                    public void Close_Clicked() {

                    }

                    @Override
                    public void Dismiss() {

                    }
                });
    }

    /**
     * Chooses the target activity by subtypeId, and an open_webview value of 1 overrides every
     * subtype. Extra "5" set to true marks the types that support the card transition: internal
     * and CDN video, internal article, and the external URL group. On several manager-style and
     * mentoring cards, progress above 85 counts as done and selects a view or completed screen.
     * Returns null for unknown subtypes and for meeting states that cannot be opened. Otherwise it
     * sets notificationType on the passed content itself before attaching it.
     */
    public static Intent createIntentForContent(Activity activity, ContentModel content, int subtypeId, NotificationType notificationType) {

        //It is important to determine if the content wants to open in a webview when selected
        Intent intent;

        if (content.getOpen_webview() == 1)
            intent = new Intent(activity, WebViewActivity.class);

            //Start internal video if it is internal or external CDN video
        else if (subtypeId == Subtype.INTERNAL_VIDEO.fromId() || subtypeId == Subtype.EXTERNAL_CDN_VIDEO.fromId()) {
            intent = new Intent(activity, InternalVideoActivity.class);
            intent.putExtra("5", true);
        }

        //Start internal articles
        else if (subtypeId == Subtype.INTERNAL_ARTICLE.fromId()) {
            intent = new Intent(activity, InternalArticleActivity.class);
            intent.putExtra("5", true);
        }

        //Start flipbook
        else if (subtypeId == Subtype.FLIP_BOOK.fromId()) {
            intent = new Intent(activity, FlipContentActivity.class);
        }
        //Start external article, book, video and links
        else if (subtypeId == Subtype.EXTERNAL_ARTICLE.fromId() || subtypeId == Subtype.BOOK_SUGGESTION.fromId() || subtypeId == Subtype.EXTERNAL_VIDEO.fromId() || subtypeId == Subtype.LINK.fromId()) {
            //We use external url activity;
            intent = new Intent(activity, ExternalURLActivity.class);
            intent.putExtra("5", true);
        }
        //Start infographic
        else if (subtypeId == Subtype.INFOGRAPHIC.fromId()) {
            intent = new Intent(activity, InfographicActivity.class);
        }
        //Start checklist
        else if (subtypeId == Subtype.CHECKLIST.fromId()) {
            intent = new Intent(activity, ChecklistActivity.class);
        }
        //Start survey
        else if (subtypeId == Subtype.SURVEY.fromId()) {
            intent = new Intent(activity, SurveyActivity.class);
        }
        //Start quiz
        else if (subtypeId == Subtype.QUIZ.fromId()) {
            intent = new Intent(activity, QuizActivity.class);
        }
        //Start QR scanner
        else if (subtypeId == Subtype.QR_CONNECT.fromId()) {
            intent = new Intent(activity, QrActivity.class);
        }
        //Start Live Event
        else if (subtypeId == Subtype.LIVE_EVENT.fromId()) {
            intent = new Intent(activity, LiveEventContentActivity.class);
        }
        //Start Zoom Meeting
        else if (subtypeId == Subtype.MEETING.fromId()) {

            // This branch expects a non-null meeting on the content; on the card-tap path
            // handleMeetingContent checks this first.
            boolean meetingEnded = BooleanUtil.toBoolean(content.getMeeting().getIs_finished());
            boolean recordAvailable = BooleanUtil.toBoolean(content.getMeeting().getIs_recorded());

            int remainingTime = LiveEventUtil.remainingMinutes(content.getMeeting().getStarting_date());
            // A negative remainingTime counts minutes since the start. Below -180 (more than three
            // hours in), anything not both finished and recorded shows a popup and returns null.
            // Below -15, a finished meeting opens its recording, or returns null with no popup if
            // none exists. Everything else opens the live meeting screen. Examples: -200 finished
            // and recorded opens the recording; -30 finished and unrecorded returns null silently;
            // -10 finished opens MeetingActivity.
            if (remainingTime < -3 * 60 && (!recordAvailable || !meetingEnded)) {
                showInfoPopup(activity,
                        activity.getString(R.string.item_meeting),
                        activity.getString(R.string.RecordNotReady),
                        activity.getString(R.string.OK));
                return null;
            } else if (remainingTime < -15 && meetingEnded) {
                if (recordAvailable) {
                    intent = new Intent(activity, MeetingWatchRecordActivity.class);
                } else {
                    //No record to watch yet
                    return null;
                }
            } else {
                intent = new Intent(activity, MeetingActivity.class);
            }
        }
        //Start Key Contact Manager Card
        else if (subtypeId == Subtype.KEY_CONTACT_MANAGER.fromId()) {

            //If the content is done
            if (content.getProgress() > 85)
                intent = new Intent(activity, KeyContactsManagerViewActivity.class);
            else
                intent = new Intent(activity, KeyContactsManagerActivity.class);
        }
        //Start Key Contact New Hire Card
        else if (subtypeId == Subtype.KEY_CONTACT_NEW_HIRE.fromId()) {
            intent = new Intent(activity, KeyContactsNewHireActivity.class);
        }
        //Knowledge Requirement Manager
        else if (subtypeId == Subtype.KNOWLEDGE_REQUIREMENT_MANAGER.fromId()) {
            if (content.getProgress() > 85)
                intent = new Intent(activity, KnowledgeRequirementManagerViewActivity.class);
            else
                intent = new Intent(activity, KnowledgeRequirementManagerActivity.class);
        }
        //Knowledge Requirement New Hire
        else if (subtypeId == Subtype.KNOWLEDGE_REQUIREMENT_NEW_HIRE.fromId()) {
            intent = new Intent(activity, KnowledgeRequirementNewHireActivity.class);
        }
        //Skill Requirement Specifications
        else if (subtypeId == Subtype.SKILL_REQUIREMENT_MANAGER.fromId()) {
            intent = new Intent(activity, SkillRequirementManagerActivity.class);
        }
        else if (subtypeId == Subtype.SKILL_REQUIREMENT_NEW_HIRE.fromId()) {
            intent = new Intent(activity, SkillRequirementNewHireActivity.class);
        }
        //Clarify Skill Assessment Manager Card
        else if (subtypeId == Subtype.SKILL_ASSESSMENT_MANAGER.fromId()) {

            //If the content is done
            if (content.getProgress() > 85)
                intent = new Intent(activity, ClarifySkillManagerViewActivity.class);
            else
                intent = new Intent(activity, ClarifySkillManagerActivity.class);
        }
        //Clarify Skill Assessment New Hire Card
        else if (subtypeId == Subtype.SKILL_ASSESSMENT_NEW_HIRE.fromId()) {
            intent = new Intent(activity, ClarifySkillNewHireActivity.class);
        }
        //Development Planning Manager Card
        else if (subtypeId == Subtype.DEV_PLANNING_MANAGER.fromId()) {
            //If the content is done
            if (content.getProgress() > 85) {
                // A completed manager development plan reuses the new-hire screen, with isManager
                // set to true.
                intent = new Intent(activity, DevelopmentPlanningNewHireActivity.class);
                intent.putExtra("isManager", true);
            } else
                intent = new Intent(activity, DevelopmentPlanningManagerActivity.class);
        }
        //Development Planning New Hire Card
        else if (subtypeId == Subtype.DEV_PLANNING_NEW_HIRE.fromId()) {
            intent = new Intent(activity, DevelopmentPlanningNewHireActivity.class);
            intent.putExtra("isManager", false);
        }
        //ABC on Boarding Manager Card
        else if (subtypeId == Subtype.ON_BOARDING_ABC_MANAGER.fromId()) {
            // A completed onboarding-ABC manager card opens the same view screen as a completed
            // buddy manager card.
            if (content.getProgress() > 85)
                intent = new Intent(activity, BuddyManagerViewActivity.class);
            else
                intent = new Intent(activity, ABCOnBoardingActivity.class);
        }
        //Buddy Manager Card
        else if (subtypeId == Subtype.BUDDY_MANAGER.fromId()) {
            if (content.getProgress() > 85)
                intent = new Intent(activity, BuddyManagerViewActivity.class);
            else
                intent = new Intent(activity, BuddyManagerActivity.class);
        }
        //Buddy New Hire
        else if (subtypeId == Subtype.BUDDY_NEW_HIRE.fromId()) {
            intent = new Intent(activity, BuddyNewHireActivity.class);
        }
        //Development Tracking Manager Card
        else if (subtypeId == Subtype.DEV_TRACKING_MANAGER.fromId()) {
            intent = new Intent(activity, DevelopmentPlanningTrackingActivity.class);
        }
        //Quote card
        else if (subtypeId == Subtype.QUOTES.fromId()) {
            intent = new Intent(activity, QuoteActivity.class);
        }
        //Podcast Card
        else if (subtypeId == Subtype.PODCAST.fromId()) {
            intent = new Intent(activity, PodCastActivity.class);
        }
        //Mentoring ABC Card
        else if (subtypeId == Subtype.MENTORING_ABC.fromId()) {
            if (content.getProgress() > 85)
                intent = new Intent(activity, MentoringAbcCompletedActivity.class);
            else
                intent = new Intent(activity, MentoringAbcActivity.class);
        }
        //Request Content Card
        else if (subtypeId == Subtype.REQUEST_CONTENT.fromId()) {
            intent = new Intent(activity, RequestContentActivity.class);
        }
        //File download Card
        else if (subtypeId == Subtype.FILE_DOWNLOAD.fromId()) {
            intent = new Intent(activity, DownloadFileActivity.class);
        } else {
            //Return null intent if we currently do not support the content
            return null;
        }

        //Set notification type for content
        content.setNotificationType(notificationType);

        //Add content to intent extras
        Intent result = intent;
        // The extra carries the content after its notification type was set, so the receiving
        // activity reads both from one object.
        intent.putExtra("3", content);

        return result;
    }

    /**
     * Routes by the content's own subtype; the four-argument form lets a caller route by a subtype
     * other than the stored one.
     */
    public static Intent createIntentForContent(Activity activity, ContentModel content, NotificationType notificationType) {
        return createIntentForContent(activity, content, content.getSub_type_id(), notificationType);
    }

    /**
     * Tries the market: scheme first; if no app handles it, ActivityNotFoundException is caught
     * and the https store page for the same package opens instead.
     */
    public static void goPlayStore(Activity activity) {

        String packageName = activity.getPackageName();

        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static boolean goUrl(Activity activity, String url) {
        // The url posted as free text by users could be like
        // google.com htts://google.com or www.google.com so we need to add http or https
        for (String userInput : url.split(" "))
            if (isValidURL(userInput)) {
                //Add a scheme if it is missing
                if (!userInput.contains("https://") && !userInput.contains("http://"))
                    userInput = "https://" + userInput;

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(userInput));
                int flag = i.getFlags();
                // A null result means nothing handles the view intent, and a non-exported handler
                // is skipped too; in both cases no launch is attempted and the loop moves to the
                // next token.
                ActivityInfo info = i.resolveActivityInfo(activity.getPackageManager(), flag);
                if (info != null && info.exported) {
                    activity.startActivity(i);
                    return true;
                }
            }
        return false;
    }

    /**
     * Uses matches(), so the whole string must fit the pattern: either a 3 to 9 letter scheme with
     * a colon, or a www-style or user@ host, followed by an optional path, query and fragment. The
     * pattern is compiled on every call, and null returns false.
     */
    public static boolean isValidURL(String url) {

        Pattern p = Pattern
                .compile(
                        "((([A-Za-z]{3,9}:(?:\\/\\/)?)(?:[-;:&=\\+\\$,\\w]+@)?[A-Za-z0-9.-]+|(?:www.|[-;:&=\\+\\$,\\w]+@)[A-Za-z0-9.-]+)((?:\\/[\\+~%\\/.\\w-_]*)?\\??(?:[-\\+=&;%@.\\w_]*)#?(?:[\\w]*))?)");
        if (url == null)
            return false;

        Matcher m = p.matcher(url);
        return m.matches();
    }

    /**
     * Opens the system share chooser with urlToShare as plain text; no result is awaited.
     */
    public static void shareUrl(Activity activity, String chooserTitle, String urlToShare) {

        ShareCompat.IntentBuilder.from(activity)
                .setType("text/plain")
                .setChooserTitle(chooserTitle)
                .setText(urlToShare)
                .startChooser();
    }
}
