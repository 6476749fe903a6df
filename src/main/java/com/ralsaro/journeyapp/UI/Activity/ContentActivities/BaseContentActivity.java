/*
 * Base screen for one journey content item: it reads the item, timer state and session id from the
 * launching intent, tracks viewing progress, and hands the updated item back to the caller through
 * the result intent. onCreate sets up this state and schedules a delayed quiz-or-rate check.
 * Subclasses then set their layout with setMyContentView and call getContentDetails, which builds
 * the subclass UI from data already on the item or fetches details, fills the item and then builds
 * the UI. onPause clamps and stores progress, saves analytics and stops the timer, and onResume
 * restarts it. The process id saved with the instance state lets a restore after process death
 * send the user back to the splash screen instead of rebuilding this screen.
 */
package com.ralsaro.journeyapp.UI.Activity.ContentActivities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralsaro.journeyapp.Constants;
import com.ralsaro.journeyapp.Enums.NotificationType;
import com.ralsaro.journeyapp.Enums.RateType;
import com.ralsaro.journeyapp.Enums.Subtype;
import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.PopUpRateListener;
import com.ralsaro.journeyapp.Interfaces.PopupListener;
import com.ralsaro.journeyapp.Interfaces.TimerListener;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;
import com.ralsaro.journeyapp.Models.ResultModels.ContentDetailResultModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.GetContentDetailsTask;
import com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity.ABCOnBoardingActivity;
import com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity.BuddyManagerViewActivity;
import com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity.BuddyNewHireActivity;
import com.ralsaro.journeyapp.UI.Activity.BuddyActivity.BuddyManagerActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.ExternalLinkActivity.ExternalURLActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.ExternalLinkActivity.FullScreenHTMLActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.InternalVideoActivity.FullScreenVideoActivity;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.InternalVideoActivity.InternalVideoActivity;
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
import com.ralsaro.journeyapp.UI.Activity.MentoringAbc.MentoringAbcActivity;
import com.ralsaro.journeyapp.UI.Activity.MentoringAbc.MentoringAbcCompletedActivity;
import com.ralsaro.journeyapp.UI.Activity.SkillAssesmentActivity.SkillAssessmentManagerActivity;
import com.ralsaro.journeyapp.UI.Activity.SkillAssesmentActivity.SkillAssessmentNewHireActivity;
import com.ralsaro.journeyapp.UI.Activity.SkillRequirementActivity.SkillRequirementManagerActivity;
import com.ralsaro.journeyapp.UI.Activity.SkillRequirementActivity.SkillRequirementNewHireActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.CodeFlow.SsoLoginActivity;
import com.ralsaro.journeyapp.UI.Activity.StarterActivity.SplashActivity;
import com.ralsaro.journeyapp.Utils.DimensionUtil;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.NavigationUtil;
import com.ralsaro.journeyapp.Utils.PopupUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;
import com.ralsaro.journeyapp.Utils.TimerHandlerForExtraModel;
import com.ralsaro.journeyapp.Utils.TimerHandlerModel;

import java.util.UUID;

public class BaseContentActivity extends AppCompatActivity {
    /**
     * Bundle key under which onSaveInstanceState stores the process id that
     * isGarbageCollectedHandled compares on restore.
     */
    private final String processIdKey = "1";
    /**
     * Reference to this screen for use inside the anonymous listeners and runnables, where this
     * would mean the inner object; instanceof checks on it choose the behaviour for each subclass.
     */
    private BaseContentActivity activity = this;
    /**
     * Latest progress percentage reported for this view; setContentProgress caps it at 100 and
     * copies it into the item only when it raises the stored value.
     */
    protected int progress;
    private RoundedImageView imgThumbnail;
    /**
     * Replaced in onCreate either by a timer restored from the intent or by a fresh one; onPause
     * stops it and onResume resumes it.
     */
    protected TimerHandlerModel timerHandler = new TimerHandlerModel(1, null);
    /**
     * Item deserialized from intent extra "3"; subclasses read and change it, and it is written
     * back into the intent so the caller receives the updated copy.
     */
    protected ContentModel content;
    /**
     * Assigned only inside getContentDetails when a network fetch is needed, so showLoading and
     * hideLoading depend on that path having run.
     */
    private LinearLayout pnlLoading;
    private BottomSheetDialog dialogStartQuiz;
    private BottomSheetDialog dialogRate;
    /**
     * True until the first shared-element transition start, which is skipped so that only later
     * starts round the thumbnail corners.
     */
    private boolean isStarting;
    /**
     * Set once a subclass UI has been built, either from data already on the item or after a
     * successful fetch; reset to false when the fetch fails.
     */
    private boolean isInitialized = false;
    /**
     * Passed with each analytics save; taken from extra "6" when the caller supplies one, so a
     * continued session keeps its id, otherwise newly generated.
     */
    protected String sessionUuid;
    /**
     * Once true, this instance does not show the rate popup again; it starts true when the item
     * was already at 85 percent or more on opening.
     */
    private boolean isRateShowed;
    /**
     * Marks that the start-quiz popup was already created, which limits it to one showing per
     * screen instance.
     */
    private boolean isQuizPopUpShowed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restore into a new process finishes this screen and restarts the app, so none of the
        // setup below may run.
        if (isGarbageCollectedHandled(savedInstanceState)) return;
        isStarting = true;
        // The extras bundle is read directly, and the item below comes from it as well, so the
        // launching intent has to carry extras.
        if (getIntent().getExtras().containsKey("6")) {
            sessionUuid = getIntent().getStringExtra("6");
        } else {
            sessionUuid = UUID.randomUUID().toString();
        }
        // A timer handed over in extra "8" continues from its saved state; each tick publishes the
        // current second in Constants.secondHolder for other code to read.
        if (getIntent().getExtras().containsKey("8")) {
            TimerHandlerForExtraModel tempTimer = (TimerHandlerForExtraModel) getIntent().getSerializableExtra("8");
            timerHandler = new TimerHandlerModel(tempTimer, new TimerListener() {
                @Override
                public void onTick(int second) {
                    Constants.secondHolder = second;
                }
            });
        } else timerHandler = new TimerHandlerModel(1, null);
        // Later code dereferences content without null checks, so the launching intent has to
        // carry the item under extra "3".
        content = (ContentModel) getIntent().getSerializableExtra("3");
        // The shared thumbnail transition is set up only when the caller asks for it through extra
        // "5".
        if (getIntent().getBooleanExtra("5", false))
            initializeSharedAnimationActions();

        // An item already at the 85 percent threshold when opened counts as rated, so only the
        // quiz popup can still appear for it.
        if (content.getProgress() >= 85)
            isRateShowed = true;
        showQuizOrRateDialog();
        // Setting result code 1 with the original intent means the caller gets the item back even
        // when the user leaves without any progress change.
        setResult(1, getIntent());
    }


    protected void setMyContentView(int layoutResID) {
        // Subclasses set their layout through here rather than calling setContentView directly;
        // otherwise imgThumbnail stays null and the transition listener does nothing.
        setContentView(layoutResID);
        imgThumbnail = findViewById(R.id.imgThumbnail);
    }

    void initializeSharedAnimationActions() {
        // A 250 ms bounds change animates the shared thumbnail into its place on this screen.
        ChangeBounds changeBoundsTransition = new ChangeBounds();
        changeBoundsTransition.setDuration(250);
        getWindow().setSharedElementEnterTransition(changeBoundsTransition);

        getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition arg0) {
                if (imgThumbnail == null) return;
                // Skip the first transition start; round the corners on later ones
                if (isStarting)
                    isStarting = false;
                else {
                    // Converts 15 dp to pixels for this screen's density before using it as the
                    // corner radius.
                    float radius = DimensionUtil.DptoPx(activity, 15);
                    imgThumbnail.setCornerRadius(radius);
                }
            }

            @Override
            public void onTransitionResume(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {

            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }
        });
    }

    private boolean showQuizDialog() {

        // A finishing screen shows no quiz popup, and the false result lets the caller continue to
        // its own finishing check.
        if (activity.isFinishing())
            return false;
        boolean isDialogShowed = false;
        // Quiz popup conditions: the screen is not one of the excluded full-screen,
        // key-contact-view or knowledge views, is not itself a quiz, progress has reached 85, the
        // item has a quiz, and no result exists yet. Example: an article at 90 percent with a quiz
        // and an empty result list qualifies, but the same article at 80 percent does not.
        if ((!(this instanceof FullScreenHTMLActivity)
                && !(this instanceof FullScreenVideoActivity)
                && !(this instanceof KeyContactsManagerViewActivity)
                && !(this instanceof KnowledgeRequirementNewHireActivity))
                && content.getProgress() >= 85
                && !(this instanceof QuizActivity) && content.getQuiz() != null
                && (content.getResult() == null || content.getResult().size() == 0)) {
            // Returns true whenever the quiz is still pending, even when the popup is not shown
            // again, so the caller skips the rate popup until the quiz has a result.
            isDialogShowed = true;
            if (dialogStartQuiz == null && !isQuizPopUpShowed) {
                isQuizPopUpShowed = true;
                dialogStartQuiz = PopupUtil.showPopUpStartQuiz(activity, content.getLang(), new PopupListener() {
                    @Override
                    public void Close_Clicked() {

                    }

                    @Override
                    public void Accept_Clicked() {
                        // Opens the attached quiz as internal content; request code 1 routes the
                        // returned item to onActivityResult.
                        Intent intent = NavigationUtil.createIntentForContent(activity, content, Subtype.QUIZ.fromId(), NotificationType.Internal);
                        if (intent == null) return;
                        // Flags the started quiz screen as a quiz that belongs to another item
                        // rather than a standalone quiz item.
                        intent.putExtra("isContentQuiz", true);
                        startActivityForResult(intent, 1);
                    }

                    @Override
                    public void Dismiss() {

                    }
                });
            } else if (!dialogStartQuiz.isShowing() && !isQuizPopUpShowed) {
                dialogStartQuiz.show();
                isQuizPopUpShowed = true;
            }
        }
        return isDialogShowed;
    }

    public void showQuizOrRateDialog() {
        // Running on the UI thread binds the Handler below to the main looper, so the popups are
        // created there whichever thread calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The 3000 ms delay lets the screen settle before a popup appears; every check
                // below runs when the runnable fires, so state that changes during the wait is
                // taken into account.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An instance destroyed meanwhile (for example by rotation) shows nothing.
                        if (activity.isDestroyed()) return;
                        // A pending quiz takes priority and blocks the rate popup for this pass.
                        if (showQuizDialog()) return;
                        // The listed screens, which collect input or show structured data, never
                        // get the rate popup.
                        if ((activity.isFinishing()) ||
                                (activity instanceof DownloadFileActivity) ||
                                (activity instanceof KeyContactsNewHireActivity) ||
                                (activity instanceof KeyContactsManagerActivity) ||
                                (activity instanceof SkillRequirementNewHireActivity) ||
                                (activity instanceof SkillRequirementManagerActivity) ||
                                (activity instanceof SkillAssessmentManagerActivity) ||
                                (activity instanceof SkillAssessmentNewHireActivity) ||
                                (activity instanceof KeyContactsManagerViewActivity) ||
                                (activity instanceof ABCOnBoardingActivity) ||
                                (activity instanceof BuddyNewHireActivity) ||
                                (activity instanceof BuddyManagerViewActivity) ||
                                (activity instanceof KnowledgeRequirementNewHireActivity) ||
                                (activity instanceof KnowledgeRequirementManagerActivity) ||
                                (activity instanceof KnowledgeRequirementManagerViewActivity) ||
                                (activity instanceof ClarifySkillManagerActivity) ||
                                (activity instanceof ClarifySkillManagerViewActivity) ||
                                (activity instanceof ClarifySkillNewHireActivity) ||
                                (activity instanceof DevelopmentPlanningManagerActivity) ||
                                (activity instanceof DevelopmentPlanningNewHireActivity) ||
                                (activity instanceof DevelopmentPlanningTrackingActivity) ||
                                (activity instanceof SurveyActivity) ||
                                (activity instanceof QuizActivity) ||
                                (activity instanceof ChecklistActivity) ||
                                (activity instanceof MentoringAbcActivity) ||
                                (activity instanceof MentoringAbcCompletedActivity) ||
                                (activity instanceof RequestContentActivity))
                            return;

                        // Rating starts only at 85 percent progress; for example 84 returns here
                        // and 85 continues.
                        if (content.getProgress() < 85) return;
                        if (content.getSub_type_id() != Subtype.QUIZ.fromId() && activity instanceof QuizActivity)
                            return;
                        // Full-screen HTML and video views never show the rate popup either.
                        if ((activity instanceof FullScreenHTMLActivity ||
                                activity instanceof FullScreenVideoActivity))
                            return;
                        if (isRateShowed) return;
                        // An open start-quiz popup is never covered by the rate popup.
                        if (dialogStartQuiz != null && dialogStartQuiz.isShowing()) return;
                        // The same pending-quiz test as in showQuizDialog, applied to items that
                        // are not quizzes themselves: an article with a quiz and no result returns
                        // here, while a quiz item is not blocked.
                        if (content.getSub_type_id() != Subtype.QUIZ.fromId() && content.getQuiz() != null && (content.getResult() == null || content.getResult().size() == 0))
                            return;

                        // The popup is built once and shown again on later calls rather than
                        // rebuilt.
                        if (dialogRate == null) {
                            dialogRate = PopupUtil.showPopupRate(activity, content, new PopUpRateListener() {
                                @Override
                                public void Close_Clicked() {
                                }

                                @Override
                                public void RateButton_Clicked(RateType rateType) {
                                    if (rateType == RateType.NEGATIVE) {
                                        // A negative rating opens a feedback popup for the same
                                        // item.
                                        PopupUtil.showFeedbackPopUp(activity, content);
                                    }
                                }
                            });
                        } else {
                            if (dialogRate != null && !dialogRate.isShowing()) {
                                dialogRate.show();
                            }
                        }
                        // Set on both the creating and the reshowing paths, so this instance rates
                        // at most once.
                        isRateShowed = true;
                    }
                }, 3000);
            }
        });
    }

    public void updateIntent() {
        // Stores progress under "4" and the item under "3", then sets result code 1 so the caller
        // reads both from the returned intent.
        getIntent().putExtra("4", progress);
        getIntent().putExtra("3", content);
        setResult(1, getIntent());
    }

    public void setContentProgress(int statusResponse) {
        // Progress above 85 is held at 84 while the timer total is still below the item's
        // duration, so the rating threshold is not reached before that time has been spent; quiz
        // screens and items with zero duration are exempt. Example: status 90, duration 120 and
        // timer 60 give 84; with the timer at 130 the result is 90. A status of exactly 85 passes
        // unchanged.
        if (statusResponse > 85 && content.getDuration() != 0 && timerHandler.getTotalSeconds() < content.getDuration() && !(this instanceof QuizActivity))
            progress = 84;
        else {
            progress = statusResponse;
        }

        // Caps at the top only; for example a status of 130 becomes 100.
        if (progress > 100) progress = 100;

        // The stored item progress only ever rises, so a later lower report keeps the earlier
        // value on the item while progress itself holds the lower one.
        if (progress > content.getProgress()) content.setProgress(progress);

        updateIntent();
    }

    @Override
    protected void onPause() {
        // Re-applies the current progress so the duration check and the result intent are up to
        // date before analytics is saved with that value.
        setContentProgress(progress);
        GeneralUtil.saveAnalytics(activity, content, progress, timerHandler, sessionUuid);
        // Stopping after the save means the analytics include the time counted up to the pause.
        timerHandler.stopTimer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, including the first start, pairing with the stop
        // in onPause.
        timerHandler.resumeTimer();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the quiz started from the start-quiz popup.
        if (requestCode == 1)
        {
            if (data != null) {
                // The returned item replaces the field, so the recheck below sees the quiz done.
                ContentModel content = (ContentModel) data.getSerializableExtra("3");
                if (content != null) {
                    this.content = content;
                    // Forwarding the returned item keeps this screen's own result in step with the
                    // quiz outcome.
                    getIntent().putExtra("3", content);
                    setResult(1, getIntent());
                }
                // The recheck also runs when no item came back in the data, and then it evaluates
                // the old item again.
                showQuizOrRateDialog();
            }
        }
    }

    public ContentModel getContent() {
        return content;
    }

    protected void getContentDetails() {
        // For an ordinary item whose data for this screen type is already present, the subclass UI
        // is built at once and no request is sent; content-quiz items always go through the fetch
        // below.
        int subType = content.getSub_type_id();
        if (!content.isContent_quiz()) {
            if (subType == Subtype.QUIZ.fromId() && content.getQuiz() != null) {
                ((QuizActivity) activity).initializeUI();
                isInitialized = true;
                return;
            }
            if (subType == Subtype.CHECKLIST.fromId() && content.getChecklist() != null) {
                ((ChecklistActivity) activity).initializeUI();
                isInitialized = true;
                return;
            }
            if (subType == Subtype.SURVEY.fromId() && content.getSurvey() != null) {
                ((SurveyActivity) activity).initializeUI();
                isInitialized = true;
                return;
            }
            if (activity instanceof ClarifySkillManagerActivity && content.getTarget_user() != null) {
                ((ClarifySkillManagerActivity) activity).initializeUI();
                isInitialized = true;
                return;
            }
            if (activity instanceof ClarifySkillManagerViewActivity && content.getTarget_user() != null) {
                ((ClarifySkillManagerViewActivity) activity).initializeUI();
                isInitialized = true;
                return;
            }
            if (activity instanceof ClarifySkillNewHireActivity && content.getTarget_user() != null) {
                ((ClarifySkillNewHireActivity) activity).initializeUI();
                isInitialized = true;
                return;
            }
            if (activity instanceof DevelopmentPlanningManagerActivity && content.getTarget_user() != null) {
                ((DevelopmentPlanningManagerActivity) activity).initializeUI();
                isInitialized = true;
                return;
            }
            if (activity instanceof DevelopmentPlanningNewHireActivity && content.getTarget_user() != null) {
                ((DevelopmentPlanningNewHireActivity) activity).initializeUI();
                isInitialized = true;
                return;
            }
            // The tracking screen needs both survey results and feedback samples before it can
            // skip the fetch.
            if (activity instanceof DevelopmentPlanningTrackingActivity && content.getDev_plan_survey_results() != null && content.getFeedback_samples() != null) {
                ((DevelopmentPlanningTrackingActivity) activity).initializeUI();
                isInitialized = true;
                return;
            }
            if (activity instanceof KeyContactsManagerActivity && content.getTarget_user() != null) {
                isInitialized = true;
                ((KeyContactsManagerActivity) activity).initializeUI();
                return;
            }
            if (activity instanceof KeyContactsManagerViewActivity && content.getTarget_user() != null) {
                isInitialized = true;
                ((KeyContactsManagerViewActivity) activity).initializeUI();
                return;
            }
            if (activity instanceof KeyContactsNewHireActivity && content.getTarget_user() != null) {
                ((KeyContactsNewHireActivity) activity).initializeUI();
                isInitialized = true;
                return;
            }
            if (activity instanceof KnowledgeRequirementManagerActivity && content.getTarget_user() != null) {
                ((KnowledgeRequirementManagerActivity) activity).initializeUI();
                isInitialized = true;
                return;
            }
            if (activity instanceof KnowledgeRequirementManagerViewActivity && content.getTarget_user() != null) {
                ((KnowledgeRequirementManagerViewActivity) activity).initializeUI();
                isInitialized = true;
                return;
            }
            if (activity instanceof KnowledgeRequirementNewHireActivity && content.getTarget_user() != null) {
                ((KnowledgeRequirementNewHireActivity) activity).initializeUI();
                isInitialized = true;
                return;
            }
            if (activity instanceof ABCOnBoardingActivity && content.getTarget_user() != null) {
                ((ABCOnBoardingActivity) activity).initializeUI();
                isInitialized = true;
                return;
            }
            if (activity instanceof BuddyManagerActivity && content.getTarget_user() != null) {
                // Initialized, but the details are still fetched below
                ((BuddyManagerActivity) activity).initializeUI();
                isInitialized = true;
            } else {
                if (activity instanceof BuddyManagerViewActivity && content.getTarget_user() != null) {
                    ((BuddyManagerViewActivity) activity).initializeUI();
                    isInitialized = true;
                    return;
                }
                if (activity instanceof BuddyNewHireActivity && content.getTarget_user() != null) {
                    ((BuddyNewHireActivity) activity).initializeUI();
                    isInitialized = true;
                    return;
                }
                // Mentoring screens check related users rather than the target user.
                if (activity instanceof MentoringAbcActivity && content.getRelated_users() != null) {
                    ((MentoringAbcActivity) activity).initializeUI();
                    isInitialized = true;
                    return;
                }
                if (activity instanceof MentoringAbcCompletedActivity && content.getRelated_users() != null) {
                    ((MentoringAbcCompletedActivity) activity).initializeUI();
                    isInitialized = true;
                    return;
                }
                // The download screen's initializer is named initializeUi, unlike the others.
                if (activity instanceof DownloadFileActivity && content.getFile_download() != null) {
                    ((DownloadFileActivity) activity).initializeUi();
                    isInitialized = true;
                    return;
                }
            }
        }

        // The loading panel stays visible until the request succeeds or fails.
        pnlLoading = findViewById(R.id.pnlLoading);
        pnlLoading.setVisibility(View.VISIBLE);

        // On success the callback copies into the item only the response fields the current screen
        // uses, then builds that screen.
        GetContentDetailsTask task = new GetContentDetailsTask(activity, new ApiCallListener() {
            @Override
            public void OnSuccess(Object data) {
                ContentDetailResultModel model = (ContentDetailResultModel) data;
                pnlLoading.setVisibility(View.GONE);
                // A content quiz gets its quiz and result copied whichever screen shows it, and
                // the branch for that screen below may copy them again.
                if (content.isContent_quiz()) {
                    content.setQuiz(model.getData().getQuiz());
                    content.setResult(model.getData().getResult());
                }
                if (activity instanceof QuizActivity) {
                    content.setQuiz(model.getData().getQuiz());
                    content.setResult(model.getData().getResult());
                    ((QuizActivity) activity).initializeUI();
                } else if (activity instanceof ChecklistActivity) {
                    content.setChecklist(model.getData().getChecklist());
                    content.setResult(model.getData().getResult());
                    ((ChecklistActivity) activity).initializeUI();
                } else if (activity instanceof SurveyActivity) {
                    content.setSurvey(model.getData().getSurvey());
                    content.setResult(model.getData().getResult());
                    content.setDev_plan(model.getData().getDev_plan());
                    ((SurveyActivity) activity).initializeUI();
                } else if (activity instanceof ClarifySkillManagerActivity) {
                    content.setTarget_user(model.getData().getTarget_user());
                    ((ClarifySkillManagerActivity) activity).initializeUI();
                } else if (activity instanceof ClarifySkillManagerViewActivity) {
                    content.setTarget_user(model.getData().getTarget_user());
                    ((ClarifySkillManagerViewActivity) activity).initializeUI();
                } else if (activity instanceof ClarifySkillNewHireActivity) {
                    content.setTarget_user(model.getData().getTarget_user());
                    ((ClarifySkillNewHireActivity) activity).initializeUI();
                } else if (activity instanceof DevelopmentPlanningManagerActivity) {
                    content.setTarget_user(model.getData().getTarget_user());
                    content.setDev_plan(model.getData().getDev_plan());
                    content.setDev_plan_survey_results(model.getData().getDev_plan_survey_results());
                    ((DevelopmentPlanningManagerActivity) activity).initializeUI();
                } else if (activity instanceof DevelopmentPlanningNewHireActivity) {
                    content.setTarget_user(model.getData().getTarget_user());
                    content.setDev_plan(model.getData().getDev_plan());
                    ((DevelopmentPlanningNewHireActivity) activity).initializeUI();
                }
                else if (activity instanceof DevelopmentPlanningTrackingActivity) {
                    content.setTarget_user(model.getData().getTarget_user());
                    content.setDev_plan_survey_results(model.getData().getDev_plan_survey_results());
                    content.setFeedback_samples(model.getData().getFeedback_samples());
                    content.setNudge_samples(model.getData().getNudge_samples());
                    ((DevelopmentPlanningTrackingActivity) activity).initializeUI();
                } else if (activity instanceof KeyContactsManagerActivity) {
                    content.setTarget_user(model.getData().getTarget_user());
                    content.setContacts(model.getData().getContacts());
                    ((KeyContactsManagerActivity) activity).initializeUI();
                } else if (activity instanceof KeyContactsManagerViewActivity) {
                    content.setTarget_user(model.getData().getTarget_user());
                    content.setContacts(model.getData().getContacts());
                    ((KeyContactsManagerViewActivity) activity).initializeUI();
                } else if (activity instanceof KeyContactsNewHireActivity) {
                    content.setTarget_user(model.getData().getTarget_user());
                    content.setContacts(model.getData().getContacts());
                    ((KeyContactsNewHireActivity) activity).initializeUI();
                } else if (activity instanceof KnowledgeRequirementManagerActivity) {
                    content.setTarget_user(model.getData().getTarget_user());
                    content.setKnowledge_requirements(model.getData().getKnowledge_requirements());
                    ((KnowledgeRequirementManagerActivity) activity).initializeUI();
                } else if (activity instanceof KnowledgeRequirementManagerViewActivity) {
                    content.setTarget_user(model.getData().getTarget_user());
                    content.setKnowledge_requirements(model.getData().getKnowledge_requirements());
                    ((KnowledgeRequirementManagerViewActivity) activity).initializeUI();
                } else if (activity instanceof KnowledgeRequirementNewHireActivity) {
                    content.setTarget_user(model.getData().getTarget_user());
                    content.setKnowledge_requirements(model.getData().getKnowledge_requirements());
                    ((KnowledgeRequirementNewHireActivity) activity).initializeUI();
                } else if (activity instanceof ABCOnBoardingActivity) {
                    ABCOnBoardingActivity _activity = (ABCOnBoardingActivity) activity;
                    content.setTarget_user(model.getData().getTarget_user());
                    content.setContacts(model.getData().getContacts());
                    _activity.initializeUI();
                } else if (activity instanceof BuddyManagerActivity) {
                    BuddyManagerActivity _activity = (BuddyManagerActivity) activity;
                    content.setTarget_user(model.getData().getTarget_user());
                    content.setContacts(model.getData().getContacts());
                    _activity.initializeUI();
                } else if (activity instanceof BuddyManagerViewActivity) {
                    BuddyManagerViewActivity _activity = (BuddyManagerViewActivity) activity;
                    content.setTarget_user(model.getData().getTarget_user());
                    content.setContacts(model.getData().getContacts());
                    _activity.initializeUI();
                } else if (activity instanceof BuddyNewHireActivity) {
                    BuddyNewHireActivity _activity = (BuddyNewHireActivity) activity;
                    content.setTarget_user(model.getData().getTarget_user());
                    content.setContacts(model.getData().getContacts());
                    _activity.initializeUI();
                } else if (activity instanceof FlipContentActivity) {
                    ((FlipContentActivity) activity).initializeUI();
                } else if (activity instanceof InfographicContentActivity) {
                    ((InfographicContentActivity) activity).initializeUI();
                } else if (activity instanceof InternalArticleActivity) {
                    ((InternalArticleActivity) activity).initializeUI();
                } else if (activity instanceof ExternalURLActivity) {
                    ((ExternalURLActivity) activity).initializeUI();
                } else if (activity instanceof InternalVideoActivity) {
                    ((InternalVideoActivity) activity).initializeUI();
                } else if (activity instanceof MentoringAbcActivity) {
                    content.setRelated_users(model.getData().getRelated_users());
                    content.setDev_plan(model.getData().getDev_plan());
                    ((MentoringAbcActivity) activity).initializeUI();
                } else if (activity instanceof MentoringAbcCompletedActivity) {
                    content.setRelated_users(model.getData().getRelated_users());
                    content.setDev_plan(model.getData().getDev_plan());
                    ((MentoringAbcCompletedActivity) activity).initializeUI();
                } else if (activity instanceof RequestContentActivity) {
                    content.setRequest(model.getData().getRequest());
                    ((RequestContentActivity) activity).initializeUI();
                } else if (activity instanceof DownloadFileActivity) {
                    content.setFile_download(model.getData().getFile_download());
                    ((DownloadFileActivity) activity).initializeUi();
                }
                // Success marks the screen initialized and reruns the quiz-or-rate check, since
                // the fetched result data can change whether a quiz is pending.
                isInitialized = true;
                showQuizOrRateDialog();
            }

            @Override
            public void OnError(BaseResultModel response) {
                // Failure leaves the screen uninitialized and shows a connection error; the item
                // keeps its earlier data.
                isInitialized = false;
                PopupUtil.showAnBaseErrorPopup(activity, getString(R.string.error_server_connection));
                pnlLoading.setVisibility(View.GONE);
            }
        });

        // The request names the item by journey item id and authenticates with the stored user's
        // token; start sends it, and the listener above handles the reply.
        task.setJourneyItemId(content.getJourney_item_id());
        task.setToken(SaveLoadUtil.getUser(activity).getAuthToken());

        task.start();
    }

    protected View.OnClickListener onBtnBugClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a support request link prefilled with the user's encoded email, a fixed
                // summary text and a description listing the item's ids and names.
                String email = SaveLoadUtil.getUser(activity).getEmail();
                int journey_item_id = content.getJourney_item_id();
                int id = content.getId();
                String name = content.getName();
                String journeyName = content.getJourneyName();
                String link = "https://servicedesk.example/servicedesk/customer/portal/1/group/1/create/6?email=" + Uri.encode(email);
                link += "&summary=" + "Lütfen aldığınız hatayı kısaca buraya yazınız...";
                link += "&description=";
                // %0A is the percent-encoded newline, so each value lands on its own line of the
                // description; the integer ids need no encoding, while the names and email are
                // encoded.
                link += "journey_item_id: " + journey_item_id;
                link += "%0Aid: " + id;
                link += "%0Aname: " + Uri.encode(name);
                link += "%0Ajourney name: " + Uri.encode(journeyName);

                // The link is passed to SsoLoginActivity under extra "17" rather than opened
                // directly.
                Intent intent = new Intent(activity, SsoLoginActivity.class);
                intent.putExtra("17", link);

                startActivity(intent);
                // Replaces the default window animation with the app's enter and exit animations.
                overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit);
            }
        };
    }

    private boolean isGarbageCollectedHandled(Bundle savedInstanceState) {
        // A first launch has no saved state and passes. A restore whose saved process id differs
        // from the current one means the process was recreated, so the app restarts from
        // SplashActivity.
        if (savedInstanceState != null && !String.valueOf(Process.myPid()).equals(savedInstanceState.getString(processIdKey))) {
            Intent intent = new Intent(activity, SplashActivity.class);
            // Clearing the task drops the stack of screens that would otherwise be restored
            // without their in-memory state.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after the superclass call, into the same bundle that isGarbageCollectedHandled
        // later reads.
        outState.putString(processIdKey, String.valueOf(Process.myPid()));
    }

    /**
     * Depends on getContentDetails having assigned pnlLoading through its fetch path.
     */
    public void showLoading() {
        pnlLoading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        pnlLoading.setVisibility(View.GONE);
    }

    /**
     * Reports whether a subclass UI has been built, either directly from the item or after a
     * successful fetch.
     */
    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Lets subclasses mark initialization themselves when they build or rebuild their UI outside
     * getContentDetails.
     */
    public void setInitialized(boolean initialized) {
        isInitialized = initialized;
    }
}
