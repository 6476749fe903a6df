/*
 * Holds one content item as a plain serializable set of values: scalar settings, text and URLs,
 * nested models and lists. Each value has a getter and setter that read or store the field
 * directly, with no checks, copies or defaults. The only logic is
 * updateNonApiValuesOnContentUpdateFromApi, which copies two locally held fields from an older
 * instance into a newer one. A caller that replaces a stored item with freshly received data
 * should therefore call it on the new instance before dropping the old one.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Content;

import com.ralsaro.journeyapp.Enums.NotificationType;
import com.ralsaro.journeyapp.Models.DevPlanModel;
import com.ralsaro.journeyapp.Models.Holders.ABCOnBoardingHolderModel;
import com.ralsaro.journeyapp.Models.Holders.ClarifySkillManagerHolderModel;
import com.ralsaro.journeyapp.Models.Holders.DevelopmentPlanningManagerHolderModel;
import com.ralsaro.journeyapp.Models.Holders.DevelopmentTrackingManagerHolderModel;
import com.ralsaro.journeyapp.Models.Holders.KeyContactsManagerHolderModel;
import com.ralsaro.journeyapp.Models.Holders.KnowledgeReqManagerHolderModel;
import com.ralsaro.journeyapp.Models.Holders.MentoringAbcHolder;
import com.ralsaro.journeyapp.Models.Holders.QuizHolderModel;
import com.ralsaro.journeyapp.Models.Holders.SurveyHolderModel;
import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel;
import com.ralsaro.journeyapp.Models.ResultModels.ChecklistModel;
import com.ralsaro.journeyapp.Models.ResultModels.ContentActionModel;
import com.ralsaro.journeyapp.Models.ResultModels.ContentFlipboardItemModel;
import com.ralsaro.journeyapp.Models.ResultModels.ContentQuizModel;
import com.ralsaro.journeyapp.Models.ResultModels.FileDownloadResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementModel;
import com.ralsaro.journeyapp.Models.ResultModels.LiveEventModel;
import com.ralsaro.journeyapp.Models.ResultModels.NewHireModel;
import com.ralsaro.journeyapp.Models.ResultModels.RelatedUsersModel;
import com.ralsaro.journeyapp.Models.ResultModels.Request.RequestContentHolderModel;
import com.ralsaro.journeyapp.Models.ResultModels.Request.RequestResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.ResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.SurveyModel;
import com.ralsaro.journeyapp.Models.ResultModels.ZoomMeetingModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The class implements Serializable but declares no serialVersionUID, so the stream version is
 * computed from the class shape. Adding, removing or retyping any field makes previously
 * serialized instances fail to load. Every non-null object field, including list elements and
 * nested models, must itself be serializable, or writing this object throws
 * NotSerializableException. Until a setter runs, int fields read 0, boolean fields read false and
 * object fields read null.
 */
public class ContentModel implements Serializable{

    /**
     * One of three separate integer identifiers, together with item_id and journey_item_id.
     * Nothing in this class derives one from another or keeps them in step, so each must be set on
     * its own.
     */
    private int id;
    private int item_id;
    private String name;
    /**
     * This field and the other is_* fields are ints, not booleans. Their accessors pass any int
     * through unchanged, so which values count as on is decided by the callers, not here.
     */
    private int is_static;
    private int as_customer_id;
    private int is_email_enabled;
    private int is_notifications_enabled;
    /**
     * The push notification title and body are independent nullable strings. Setting one does not
     * fill or check the other.
     */
    private String push_notification_title;
    private String push_notification_body;
    private int is_reminder_enabled;
    /**
     * Tags are kept as one String. No splitting or parsing happens in this class.
     */
    private String content_tags;
    private int is_private;
    private int is_info_labels_hidden;
    private String lang;

    /**
     * type, sub_type and sub_type_id are stored independently. Nothing here checks that the text
     * sub type and its numeric id agree, so code that changes one must update the others itself.
     */
    private String type;
    private String sub_type;
    private int sub_type_id;

    private String content_info;
    private String content_url;
    private String description;
    private String external_url;
    private String thumbnail_image;
    /**
     * A plain int with no unit or range fixed by this class. A negative value is stored as given.
     */
    private int duration;
    /**
     * This boolean is separate from the quiz object and from quizHolder further down. Setting or
     * clearing one leaves the others as they were.
     */
    private boolean content_quiz;
    /**
     * Stored as an int, like the is_* fields, with no meaning attached to particular values in
     * this class.
     */
    private int open_webview;

    private ArrayList<ContentFlipboardItemModel> flipboard_items;

    /**
     * updateNonApiValuesOnContentUpdateFromApi does not copy this value. A tag set on an older
     * instance is not present on a replacement unless the caller copies it separately.
     */
    private String lastFragmentTag;

    /**
     * Any int is accepted. No bounds are applied when it is set or read.
     */
    private int progress;

    private int journey_item_id;

    /**
     * The list fields store whatever reference they are given and start as null, not empty.
     * Callers iterating them must handle the null case.
     */
    private ArrayList<KnowledgeRequirementModel> knowledge_requirements;
    private QuizHolderModel quizHolder;
    private KnowledgeReqManagerHolderModel knowledgeReqManagerHolder;
    private KeyContactsManagerHolderModel keyContactsManagerHolder;

    private ArrayList<SkillRequirementResultModel> skill_requirements;
    private ArrayList<SkillRequirementResultModel> skill_assessments;
    private SurveyHolderModel surveyHolder;
    private DevelopmentPlanningManagerHolderModel developmentPlanningManager;
    private ClarifySkillManagerHolderModel clarifyManager;

    private ABCOnBoardingHolderModel abcOnBoardingHolder;
    private ContentDetailsModel details;
    private NewHireModel target_user;

    private ArrayList<DevPlanModel> dev_plan;
    private ArrayList<ResultModel> result;
    private ArrayList<DevPlanSurveyResult> dev_plan_survey_results;
    private ContentDesignParamsModel design_params;
    private DevelopmentTrackingManagerHolderModel developmentTrackingHolder;
    private ArrayList<String> feedback_samples;
    private ArrayList<String> nudge_samples;

    private ArrayList<ContentActionModel> actions;
    private ChecklistModel checklist;
    /**
     * RefWeek and JourneyName begin with a capital letter, unlike the other fields. Their setters
     * can assign without this. because the parameter names differ only in case.
     */
    private int RefWeek;
    private String JourneyName;

    private SurveyModel survey;

    private ArrayList<KeyContactModel> contacts;
    private MentoringAbcHolder mentoringAbcHolder;
    private RequestResultModel request;
    private RequestContentHolderModel requestHolder;
    private RelatedUsersModel related_users;

    /**
     * One of the two fields that updateNonApiValuesOnContentUpdateFromApi carries from an older
     * instance to a newer one.
     */
    private NotificationType notificationType;
    private ZoomMeetingModel meeting;
    private LiveEventModel live_event;
    private ContentQuizModel quiz;


    /**
     * The activation date is held as a String. Nothing here parses it or checks its format.
     */
    private String activation_date;
    private ContentOptionsModel options;
    /**
     * Stored as given, with no range check on the rating.
     */
    private int user_rating;
    /**
     * This flag and the three booleans after it use bean-style accessors: the getters keep the is
     * prefix and the setters drop it, for example isDisabled and setDisabled. Only
     * isSubtypeExistInApk is copied by updateNonApiValuesOnContentUpdateFromApi.
     * isSelfPacedJourneys, isDisabled and isCompletedNow keep the value already on the receiving
     * instance.
     */
    private boolean isSubtypeExistInApk;
    private boolean isSelfPacedJourneys;
    private boolean isDisabled;
    private boolean isCompletedNow;
    private FileDownloadResultModel file_download;

    // Carries over values that are kept locally and not sent by the API.
    public void updateNonApiValuesOnContentUpdateFromApi(ContentModel model){
        // Reads from model and writes to this, so it must be called on the newly received instance
        // with the older one as the argument. Reversing them would overwrite the local values with
        // the new instance's defaults. A null model throws NullPointerException, and every other
        // field on this keeps its current value.
        this.isSubtypeExistInApk = model.isSubtypeExistInApk;
        this.notificationType = model.notificationType;
    }

    public String getActivation_date() {
        return activation_date;
    }

    public void setActivation_date(String activation_date) {
        this.activation_date = activation_date;
    }

    public String getSub_type() {
        return sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAs_customer_id() {
        return as_customer_id;
    }

    public void setAs_customer_id(int as_customer_id) {
        this.as_customer_id = as_customer_id;
    }

    public int getIs_email_enabled() {
        return is_email_enabled;
    }

    public void setIs_email_enabled(int is_email_enabled) {
        this.is_email_enabled = is_email_enabled;
    }

    public int getIs_notifications_enabled() {
        return is_notifications_enabled;
    }

    public void setIs_notifications_enabled(int is_notifications_enabled) {
        this.is_notifications_enabled = is_notifications_enabled;
    }

    public String getPush_notification_title() {
        return push_notification_title;
    }

    public void setPush_notification_title(String push_notification_title) {
        this.push_notification_title = push_notification_title;
    }

    public String getPush_notification_body() {
        return push_notification_body;
    }

    public void setPush_notification_body(String push_notification_body) {
        this.push_notification_body = push_notification_body;
    }

    public int getIs_reminder_enabled() {
        return is_reminder_enabled;
    }

    public void setIs_reminder_enabled(int is_reminder_enabled) {
        this.is_reminder_enabled = is_reminder_enabled;
    }

    public int getIs_private() {
        return is_private;
    }

    public void setIs_private(int is_private) {
        this.is_private = is_private;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getIs_static() {
        return is_static;
    }

    public void setIs_static(int is_static) {
        this.is_static = is_static;
    }

    public int getIs_info_labels_hidden() {
        return is_info_labels_hidden;
    }

    public void setIs_info_labels_hidden(int is_info_labels_hidden) {
        this.is_info_labels_hidden = is_info_labels_hidden;
    }

    public int getJourney_item_id() {
        return journey_item_id;
    }

    public void setJourney_item_id(int journey_item_id) {
        this.journey_item_id = journey_item_id;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent_info() {
        return content_info;
    }

    public void setContent_info(String content_info) {
        this.content_info = content_info;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExternal_url() {
        return external_url;
    }

    public void setExternal_url(String external_url) {
        this.external_url = external_url;
    }

    public String getThumbnail_image() {
        return thumbnail_image;
    }

    public void setThumbnail_image(String thumbnail_image) {
        this.thumbnail_image = thumbnail_image;
    }

    public ContentQuizModel getQuiz() {
        return quiz;
    }

    public void setQuiz(ContentQuizModel quiz) {
        this.quiz = quiz;
    }

    public SurveyModel getSurvey() {
        return survey;
    }

    public void setSurvey(SurveyModel survey) {
        this.survey = survey;
    }

    public ChecklistModel getChecklist() {
        return checklist;
    }

    public void setChecklist(ChecklistModel checklist) {
        this.checklist = checklist;
    }

    public int getRefWeek() {
        return RefWeek;
    }

    /**
     * Assigns to the capitalised field directly. The parameter's lower-case name is what lets this
     * work without this.
     */
    public void setRefWeek(int refWeek) {
        RefWeek = refWeek;
    }

    public String getJourneyName() {
        return JourneyName;
    }

    public void setJourneyName(String journeyName) {
        JourneyName = journeyName;
    }

    /**
     * Returns the stored list itself rather than a copy. A caller adding to or removing from it
     * changes this model, and the result is null until setActions stores a list.
     */
    public ArrayList<ContentActionModel> getActions() {
        return actions;
    }

    /**
     * Keeps the caller's list reference. Later changes the caller makes to that list show through
     * getActions.
     */
    public void setActions(ArrayList<ContentActionModel> actions) {
        this.actions = actions;
    }

    /**
     * Like the other list getters, returns the live list or null, never a copy.
     */
    public ArrayList<ResultModel> getResult() {
        return result;
    }

    public void setResult(ArrayList<ResultModel> result) {
        this.result = result;
    }

    public ArrayList<ContentFlipboardItemModel> getFlipboard_items() {
        return flipboard_items;
    }

    public void setFlipboard_items(ArrayList<ContentFlipboardItemModel> flipboard_items) {
        this.flipboard_items = flipboard_items;
    }

    /**
     * Returns whatever was last set here or copied in by updateNonApiValuesOnContentUpdateFromApi.
     */
    public NotificationType getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(NotificationType notificationType) {
        this.notificationType = notificationType;
    }

    public String getContent_tags() {
        return content_tags;
    }

    public void setContent_tags(String content_tags) {
        this.content_tags = content_tags;
    }

    public int getUser_rating() {
        return user_rating;
    }

    public void setUser_rating(int user_rating) {
        this.user_rating = user_rating;
    }

    public LiveEventModel getLive_event() {
        return live_event;
    }

    public void setLive_event(LiveEventModel live_event) {
        this.live_event = live_event;
    }

    public ZoomMeetingModel getMeeting() {
        return meeting;
    }

    public void setMeeting(ZoomMeetingModel meeting) {
        this.meeting = meeting;
    }

    /**
     * The getter for the flag that updateNonApiValuesOnContentUpdateFromApi copies, so after that
     * call it matches the older instance.
     */
    public boolean isSubtypeExistInApk() {
        return isSubtypeExistInApk;
    }

    public void setSubtypeExistInApk(boolean subtypeExistInApk) {
        isSubtypeExistInApk = subtypeExistInApk;
    }

    public boolean isSelfPacedJourneys() {
        return isSelfPacedJourneys;
    }

    public void setSelfPacedJourneys(boolean selfPacedJourneys) {
        isSelfPacedJourneys = selfPacedJourneys;
    }

    /**
     * Returns the disabled flag stored on this instance. It is false unless setDisabled was
     * called, since the carry-over method does not copy it.
     */
    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    /**
     * Returns the stored contacts list directly, or null if none was set.
     */
    public ArrayList<KeyContactModel> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<KeyContactModel> contacts) {
        this.contacts = contacts;
    }

    public ArrayList<KnowledgeRequirementModel> getKnowledge_requirements() {
        return knowledge_requirements;
    }

    public void setKnowledge_requirements(ArrayList<KnowledgeRequirementModel> knowledge_requirements) {
        this.knowledge_requirements = knowledge_requirements;
    }

    public ArrayList<SkillRequirementResultModel> getSkill_requirements() {
        return skill_requirements;
    }

    public void setSkill_requirements(ArrayList<SkillRequirementResultModel> skill_requirements) {
        this.skill_requirements = skill_requirements;
    }

    public ArrayList<SkillRequirementResultModel> getSkill_assessments() {
        return skill_assessments;
    }

    public void setSkill_assessments(ArrayList<SkillRequirementResultModel> skill_assessments) {
        this.skill_assessments = skill_assessments;
    }

    public ContentDetailsModel getDetails() {
        return details;
    }

    public void setDetails(ContentDetailsModel details) {
        this.details = details;
    }

    public NewHireModel getTarget_user() {
        return target_user;
    }

    public void setTarget_user(NewHireModel target_user) {
        this.target_user = target_user;
    }

    public ArrayList<DevPlanModel> getDev_plan() {
        return dev_plan;
    }

    public void setDev_plan(ArrayList<DevPlanModel> dev_plan) {
        this.dev_plan = dev_plan;
    }

    public ContentOptionsModel getOptions() {
        return options;
    }

    public void setOptions(ContentOptionsModel options) {
        this.options = options;
    }

    /**
     * Returns the stored list reference, or null. The element type comes from this package.
     */
    public ArrayList<DevPlanSurveyResult> getDev_plan_survey_results() {
        return dev_plan_survey_results;
    }

    public void setDev_plan_survey_results(ArrayList<DevPlanSurveyResult> dev_plan_survey_results) {
        this.dev_plan_survey_results = dev_plan_survey_results;
    }

    public ContentDesignParamsModel getDesign_params() {
        return design_params;
    }

    public void setDesign_params(ContentDesignParamsModel design_params) {
        this.design_params = design_params;
    }
     /**
      * Read back exactly as last stored. The value is not part of the carry-over done by
      * updateNonApiValuesOnContentUpdateFromApi.
      */
     public String getLastFragmentTag() {
        return lastFragmentTag;
    }

    public void setLastFragmentTag(String lastFragmentTag) {
        this.lastFragmentTag = lastFragmentTag;
    }

    public ClarifySkillManagerHolderModel getClarifyManager() {
        return clarifyManager;
    }

    public void setClarifyManager(ClarifySkillManagerHolderModel clarifyManager) {
        this.clarifyManager = clarifyManager;
    }

    public DevelopmentPlanningManagerHolderModel getDevelopmentPlanningManager() {
        return developmentPlanningManager;
    }

    public void setDevelopmentPlanningManager(DevelopmentPlanningManagerHolderModel developmentPlanningManager) {
        this.developmentPlanningManager = developmentPlanningManager;
    }

    public SurveyHolderModel getSurveyHolder() {
        return surveyHolder;
    }

    public void setSurveyHolder(SurveyHolderModel surveyHolder) {
        this.surveyHolder = surveyHolder;
    }

    public KnowledgeReqManagerHolderModel getKnowledgeReqManagerHolder() {
        return knowledgeReqManagerHolder;
    }

    public void setKnowledgeReqManagerHolder(KnowledgeReqManagerHolderModel knowledgeReqManagerHolder) {
        this.knowledgeReqManagerHolder = knowledgeReqManagerHolder;
    }

    public KeyContactsManagerHolderModel getKeyContactsManagerHolder() {
        return keyContactsManagerHolder;
    }

    public void setKeyContactsManagerHolder(KeyContactsManagerHolderModel keyContactsManagerHolder) {
        this.keyContactsManagerHolder = keyContactsManagerHolder;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public QuizHolderModel getQuizHolder() {
        return quizHolder;
    }

    public void setQuizHolder(QuizHolderModel quizHolder) {
        this.quizHolder = quizHolder;
    }

    /**
     * The getter for the boolean flag, named isContent_quiz from the field name. It is independent
     * of getQuiz and getQuizHolder.
     */
    public boolean isContent_quiz() {
        return content_quiz;
    }

    public void setContent_quiz(boolean content_quiz) {
        this.content_quiz = content_quiz;
    }

    public DevelopmentTrackingManagerHolderModel getDevelopmentTrackingHolder() {
        return developmentTrackingHolder;
    }

    public void setDevelopmentTrackingHolder(DevelopmentTrackingManagerHolderModel developmentTrackingHolder) {
        this.developmentTrackingHolder = developmentTrackingHolder;
    }

    public ArrayList<String> getFeedback_samples() {
        return feedback_samples;
    }

    public void setFeedback_samples(ArrayList<String> feedback_samples) {
        this.feedback_samples = feedback_samples;
    }

    /**
     * Returns the live list of nudge strings, or null. Edits to the returned list change this
     * model.
     */
    public ArrayList<String> getNudge_samples() {
        return nudge_samples;
    }

    public void setNudge_samples(ArrayList<String> nudge_samples) {
        this.nudge_samples = nudge_samples;
    }

    public ABCOnBoardingHolderModel getAbcOnBoardingHolder() {
        return abcOnBoardingHolder;
    }

    public void setAbcOnBoardingHolder(ABCOnBoardingHolderModel abcOnBoardingHolder) {
        this.abcOnBoardingHolder = abcOnBoardingHolder;
    }

    /**
     * The numeric companion to getSub_type. The two are set separately and never cross-checked
     * here.
     */
    public int getSub_type_id() {
        return sub_type_id;
    }

    public void setSub_type_id(int sub_type_id) {
        this.sub_type_id = sub_type_id;
    }

    public MentoringAbcHolder getMentoringAbcHolder() {
        return mentoringAbcHolder;
    }

    public void setMentoringAbcHolder(MentoringAbcHolder mentoringAbcHolder) {
        this.mentoringAbcHolder = mentoringAbcHolder;
    }

    public RelatedUsersModel getRelated_users() {
        return related_users;
    }

    public void setRelated_users(RelatedUsersModel related_users) {
        this.related_users = related_users;
    }

    public RequestResultModel getRequest() {
        return request;
    }

    public void setRequest(RequestResultModel request) {
        this.request = request;
    }

    public RequestContentHolderModel getRequestHolder() {
        return requestHolder;
    }

    public void setRequestHolder(RequestContentHolderModel requestHolder) {
        this.requestHolder = requestHolder;
    }

    /**
     * Returns false unless setCompletedNow was called on this same instance, because the flag is
     * not carried over from older instances.
     */
    public boolean isCompletedNow() {
        return isCompletedNow;
    }

    public void setCompletedNow(boolean completedNow) {
        isCompletedNow = completedNow;
    }

    /**
     * Returns the raw int as stored. Callers compare it against their own values.
     */
    public int getOpen_webview() {
        return open_webview;
    }

    public void setOpen_webview(int open_webview) {
        this.open_webview = open_webview;
    }

    /**
     * Returns the stored download model, or null when none was set.
     */
    public FileDownloadResultModel getFile_download() {
        return file_download;
    }

    public void setFile_download(FileDownloadResultModel file_download) {
        this.file_download = file_download;
    }
}
