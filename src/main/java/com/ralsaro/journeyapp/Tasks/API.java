/*
 * Declares the Retrofit service interface for the app's backend. Each method maps one HTTP verb
 * and path to a Call whose result model Gson fills from the JSON reply.
 * BaseApiCallTask.getRetrofit builds the implementation against Constants.BASE_URL, with a Bearer
 * Authorization header added whenever a token was set on the task and 60-second timeouts. When the
 * task is passed as the Callback, replies reach its onResponse and onFailure. Many endpoints send
 * a request model as a JSON body, others use path or query values, and a few send multipart form
 * data. Paths with a leading slash resolve from the host root, while "manager/co-employee/list"
 * and "skill/routine_questions" resolve relative to the base URL's own path.
 */
package com.ralsaro.journeyapp.Tasks;

import com.ralsaro.journeyapp.Models.KnowledgeRequirementManagerRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.Checklist.ChecklistResultRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.ClarifySkill.ClarifySkillRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.CreateDevPlanRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.CreateLiveEventRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.CreateOnboardPlanRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.DeleteLiveEventRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.DevPlanNudgeSamplesRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.ForgotPasswordRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.GetDevelopmentPlanRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.GetEmployeeContentsRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.GetEmployeeJourneysRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.GetSkillsRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.LinkManagerAndEmployeeRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.LiveEventFinishRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.Log.LogUserRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.LoginRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.MentoringAbcRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.NewPasswordRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.ParticipantGroupsRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.PostABCOnBoardingRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.PostAddJourneyRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.PostBuddyRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.PostCheckEmail;
import com.ralsaro.journeyapp.Models.RequestModels.PostContentAnalyticsRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.PostDevelopmentPlanningRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.PostFeedbackRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.PostKeyContactCheckRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.PostKeyContactRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.PostKnowledgeRequirementCheckRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.PostUploadVideoRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.Quiz.QuizResultRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.RegisterFCMTokenRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.RequestContentQuestionRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.SignUpDemoUserRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.SignUpUserRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.SkillAssessmentNewHireRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.SkillRequirement.SkillAssessmentRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.SkillRequirement.SkillRequirementRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.Survey.SurveyResultRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.TrackingFeedbackRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.UnlinkManagerAndEmployeeRequestModel;
import com.ralsaro.journeyapp.Models.ResultModels.Analytic.AnalyticsResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.CheckEmailResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.ClarifySkillResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentMainResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentsResultModelWithPaging;
import com.ralsaro.journeyapp.Models.ResultModels.ContentDetailResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.ContentResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.ContentsProgress.ContentProgressMainResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.CoworkersResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.CreateDevPLanResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.DevPlanNudge.NudgeSamplesResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.DevelopmentPlan.DevelopmentPlanSkillsSampleResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.Employee.EmployeeContentsResultModelWithPaging;
import com.ralsaro.journeyapp.Models.ResultModels.Employee.EmployeeJourneyResultModelWithPaging;
import com.ralsaro.journeyapp.Models.ResultModels.Journey.JourneyCompletionRateMainResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.Journey.JourneysMainResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.Journey.JourneysResultModelWithPaging;
import com.ralsaro.journeyapp.Models.ResultModels.LiveEventResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.LiveEventsResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.NotificationResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.ParticipantGroupsResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.QuizResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.RegisterCode.RegisterCodeResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillsResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;
import com.ralsaro.journeyapp.Models.UpdateLiveEventRequestModel;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * A Call returned by any method here does nothing until it is executed or enqueued, and one Call
 * instance can run only once, so repeating a request needs a clone or a fresh call.
 */
public interface API {
    /**
     * Both {type} and {filename} are filled from the arguments and URL-encoded, so a slash inside
     * filename is sent as %2F and adds no path segment; no Authorization parameter is taken, so
     * credentials come only from the task's interceptor.
     */
    @GET("/check_file_exists/{type}/{filename}")
    Call<BaseResultModel> CheckImageFileExist(@Path("type") String type,@Path("filename") String filename );

    /**
     * Multipart upload where the image part carries its own form name and content type, and the
     * Authorization value is passed in by the caller as an explicit header instead of coming from
     * the task's token.
     */
    @POST("/upload_missing_file/{type}/{filename}")
    @Multipart
    Call<BaseResultModel> UploadMissingFile(@Header("Authorization") String authorization,
                                            @Path("type") String type,
                                            @Path("filename") String filename,
                                            @Part MultipartBody.Part image
    );



    //Upload Video
    @POST("/content/video")
    @Multipart
    Call<BaseResultModel> upload(@Header("Authorization") String authorization,
                                 @Part("name") RequestBody name,
                                 @Part("duration") RequestBody duration,
                                 @Part MultipartBody.Part file);
    //Auth Begin
    @POST("/login")
    Call<UserModel> Login (@Body LoginRequestModel requestbody
    );

    /**
     * Sends the sign-up model as JSON and, like Login, reads the reply as a UserModel.
     */
    @POST("/user/create")
    Call<UserModel> SignUpUser (@Body SignUpUserRequestModel requestbody
    );

    /**
     * Demo variant of sign-up with its own request model and path; the reply is also parsed as a
     * UserModel.
     */
    @POST("/user/demo/create")
    Call<UserModel> SignUpDemoUser (@Body SignUpDemoUserRequestModel requestbody
    );

    /**
     * The pin travels only as a URL-encoded path segment with no body, and the reply is read as a
     * RegisterCodeResultModel.
     */
    @POST("/login/pin/{pin}")
    Call<RegisterCodeResultModel> PostRegisterCode (@Path("pin") String pin
    );

    /**
     * Only a BaseResultModel comes back, so the caller learns just a status code and message.
     */
    @POST("/user/password/reset")
    Call<BaseResultModel> ForgotPassword (@Body ForgotPasswordRequestModel requestbody);

    /**
     * Whether this worked is decided from the statusCode inside the returned BaseResultModel,
     * which BaseApiCallTask compares with 200.
     */
    @POST("/user/password/new")
    Call<BaseResultModel> NewPassword (@Body NewPasswordRequestModel requestbody);

    //Auth end

    @POST("/user/device/register")
    public Call<BaseResultModel> RegisterDevice(@Body RegisterFCMTokenRequestModel requestBody
    );

    /**
     * On an error reply BaseApiCallTask compares the request URL with BASE_URL plus "user/check"
     * and, on a match, parses the body as CheckEmailResultModel instead of BaseResultModel, so
     * this endpoint's error replies keep their extra fields.
     */
    @POST("/user/check")
    Call<CheckEmailResultModel> PostCheckEmail(@Body PostCheckEmail requestBody
    );

    /**
     * Takes no arguments, so which user is returned rests entirely on the Bearer token the
     * interceptor adds.
     */
    @GET("/user/me")
    Call<UserModel> GetMe();


    /**
     * Versioned path with no paging keys, unlike GetJourneysV3, which always sends page and
     * per_page.
     */
    @GET("/user/journeys/v2")
    Call<JourneysResultModelWithPaging> GetJourneys();

    /**
     * Parameterless GET whose caller is identified only by the token header.
     */
    @GET("/user/notifications")
    Call<NotificationResultModel> GetNotifications();

    /**
     * POST with no body parameter; the path and the token alone say what is approved and for whom.
     */
    @POST("/user/privacy_policy/approve")
    Call<BaseResultModel> PostPrivacyPolicyApprove();



    /**
     * The int becomes the {journey_item_id} segment under /user/item/; GetContentDetails puts a
     * journey_item_id under /user/journey_item/ instead and returns a different model.
     */
    @GET("/user/item/{journey_item_id}")
    Call<ContentMainResultModel> GetContentMain (@Path("journey_item_id") int id
    );


    //Content -- start here

    @POST("/v2/analytics/content")
    Call<AnalyticsResultModel> PostContentAnalytics(@Body ArrayList<PostContentAnalyticsRequestModel> requestbody
    );




    //Add Skills -- start here
    @POST("/content/add_skills_and_set_meeting")
    Call<ClarifySkillResultModel> PostClarifySkill(@Body ClarifySkillRequestModel requestbody
    );
    //Add Skills -- end here

    //Content -- end here

    //Development Planning --start here
    @POST("/content/development_plan")
    Call<ClarifySkillResultModel> PostDevelopmentPlanning(@Body PostDevelopmentPlanningRequestModel requestbody
    );
    //DevelopmentPlanning -- end here

    @POST("/skill/list")
    Call<SkillsResultModel> GetSkills(@Body GetSkillsRequestModel requestbody
    );

    /**
     * Returns CreateDevPLanResultModel, the same result type PostCreateOnboardPlan uses.
     */
    @POST("/useCase/development_plan")
    Call<CreateDevPLanResultModel> PostCreateDevPlan(@Body CreateDevPlanRequestModel requestbody
    );

    /**
     * Shares its result model with PostCreateDevPlan but posts a CreateOnboardPlanRequestModel to
     * a different path.
     */
    @POST("/useCase/onboarding")
    Call<CreateDevPLanResultModel> PostCreateOnboardPlan(@Body CreateOnboardPlanRequestModel requestbody
    );

    /**
     * page and per_page are appended as query keys, e.g. page 2 with per_page 20 gives
     * ?page=2&per_page=20.
     */
    @GET("/user/incomplete_journey_items")
    Call<ContentsResultModelWithPaging> GetIncompleteContentsV3(@Query("page") int page,@Query("per_page") int per_page
    );

    /**
     * Both paging values are primitive ints, so they are always sent; a 0 goes out as "0" rather
     * than being left off.
     */
    @GET("/v3/journeys")
    Call<JourneysMainResultModel> GetJourneysV3(@Query("page") int page,@Query("per_page") int per_page
    );

    /**
     * The Java parameter is named journey_item_id, but it is sent under the query key journey_id;
     * only the key in the annotation reaches the server.
     */
    @GET("/v3/journey_items")
    Call<ContentsResultModelWithPaging> GetContentsV3(@Query("journey_id") int journey_item_id,@Query("page") int page,@Query("per_page") int per_page
    );

    /**
     * Same path as GetContentsV3 but sends a search term and no paging keys; a null search string
     * is dropped from the URL by Retrofit.
     */
    @GET("/v3/journey_items")
    Call<ContentsResultModelWithPaging> GetContentsWithSearch(@Query("journey_id") int journey_item_id,@Query("search") String search
    );

    /**
     * Paged like the other v3 queries, with the reply read as a ContentProgressMainResultModel.
     */
    @GET("/v3/journey/stats")
    Call<ContentProgressMainResultModel> GetContentsProgress(@Query("page") int page,@Query("per_page") int per_page
    );

    /**
     * Single item fetched by a numeric id written into the path as decimal text.
     */
    @GET("/content/{id}")
    Call<ContentResultModel> GetContent(@Path("id") int id
    );

    /**
     * Checklist, quiz and survey results are each posted as a JSON body; of the three, only the
     * quiz call expects more than a status back.
     */
    @POST("/checklist/result")
    Call<BaseResultModel> PostChecklistResult(@Body ChecklistResultRequestModel requestbody
    );

    /**
     * Returns QuizResultModel instead of BaseResultModel, so the caller gets fields beyond status
     * code and message.
     */
    @POST("/quiz/result")
    Call<QuizResultModel> PostQuizResult(@Body QuizResultRequestModel requestbody
    );

    /**
     * Survey result post whose reply carries only status code and message.
     */
    @POST("/survey/result")
    Call<BaseResultModel> PostSurveyResult(@Body SurveyResultRequestModel requestbody
    );

    /**
     * The {journey_item_id} segment is filled from the int of the same name.
     */
    @GET("/user/journey_item/{journey_item_id}")
    Call<ContentDetailResultModel> GetContentDetails(@Path("journey_item_id") int journey_item_id
    );


    //Onboarding from manager workflow -- start here
    @GET("manager/co-employee/list")
    Call<CoworkersResultModel> GetCoWorkers();

    /**
     * Like the other onboarding posts below, sends its model as JSON and judges the outcome from
     * the BaseResultModel status.
     */
    @POST("/content/onboarding_abc")
    Call<BaseResultModel> PostABCOnBoarding(@Body PostABCOnBoardingRequestModel requestbody
    );

    /**
     * Buddy data goes out as a PostBuddyRequestModel body; the reply is status only.
     */
    @POST("/content/buddy")
    Call<BaseResultModel> PostBuddy(@Body PostBuddyRequestModel requestbody
    );

    /**
     * Uses a request model from the SkillRequirement package, as PostSkillAssessmentManager does.
     */
    @POST("/content/skill_requirement")
    Call<BaseResultModel> PostSkillRequirements(@Body SkillRequirementRequestModel requestbody
    );

    /**
     * Posts to the /check sub-path of skill_assessment with a SkillAssessmentNewHireRequestModel,
     * while PostSkillAssessmentManager posts to the base path with a different model.
     */
    @POST("/content/skill_assessment/check")
    Call<BaseResultModel> PostSkillAssessmentNewHireManager(@Body SkillAssessmentNewHireRequestModel requestbody
    );

    /**
     * Base skill_assessment path, distinct from the /check call above it.
     */
    @POST("/content/skill_assessment")
    Call<BaseResultModel> PostSkillAssessmentManager(@Body SkillAssessmentRequestModel requestbody
    );

    /**
     * The outcome is known only from the statusCode in the returned BaseResultModel.
     */
    @POST("/content/mentoring_abc")
    Call<BaseResultModel> PostMentoringAbc(@Body MentoringAbcRequestModel requestbody
    );

    //Onboarding from manager workflow -- end here

    @POST("/request/result")
    Call<BaseResultModel> PostRequestContentQuestion (@Body RequestContentQuestionRequestModel requestbody);

    /**
     * Multipart overload on the same path as the JSON variant, chosen by its parameter list:
     * ContentId and QuestionId become named form parts from the RequestBody values (the names
     * order and spot are not sent), every file part carries its own name, and Authorization is
     * passed explicitly.
     */
    @POST("/request/result")
    @Multipart
    Call<BaseResultModel> PostRequestContentQuestion(
            @Header("Authorization") String authorization,
            @Part("ContentId") RequestBody order,
            @Part("QuestionId") RequestBody spot,
            @Part MultipartBody.Part[] files
    );

    //EMPLOYEE REPORTS

    @POST("/reports/user/journeys")
    Call<EmployeeJourneyResultModelWithPaging> GetEmployeeJourneys(@Body GetEmployeeJourneysRequestModel requestBody
    );


    /**
     * A report read done as POST so its filters travel in the JSON body; results come back paged.
     */
    @POST("/reports/user/journey/contents")
    Call<EmployeeContentsResultModelWithPaging> GetEmployeeContents(@Body GetEmployeeContentsRequestModel requestBody
    );




    //Post_User_Log_Data -- start here

    @POST("/log/click")

    Call<BaseResultModel> PostUserLog(@Body LogUserRequestModel requestbody
    );

    //Post_User_Log_Data -- end here

    //Feedback -- start here

    @POST("/feedback")
    Call<BaseResultModel> PostFeedback(@Body PostFeedbackRequestModel requestbody
    );

    //Feedback -- end here


    //Post_Check_Key_Knowledge_Requirement -- start here

    @POST("/content/requirement")
    Call<BaseResultModel> PostKnowledgeRequirementManager(@Body KnowledgeRequirementManagerRequestModel requestbody
    );

    //Post_Check_Key_Knowledge_Requirement -- end here

    //Post_Check_Key_Knowledge_Requirement_Checked -- start here
    @POST("/content/key_knowledge_requirement/check")
    Call<BaseResultModel> PostKnowledgeRequirementChecked(@Body PostKnowledgeRequirementCheckRequestModel requestbody
    );

    //Post_Check_Key_Knowledge_Requirement_Checked -- end here

    //Key Contact -- start here
    @POST("/content/key_contact")
    Call<BaseResultModel> PostKeyContacts(@Body PostKeyContactRequestModel requestbody
    );


    /**
     * Posts to the /check sub-path of key_contact, separate from PostKeyContacts on the base path.
     */
    @POST("/content/key_contact/check")
    Call<BaseResultModel> PostKeyContactChecked(@Body PostKeyContactCheckRequestModel requestbody
    );
    //Key Contact -- end here


    //LinkManagerAndEmployee
    @POST("/manager/employee/link")
    Call<BaseResultModel> LinkManagerAndEmployee(@Body LinkManagerAndEmployeeRequestModel requestbody
    );

    //UnlinkManagerAndEmployee
    @HTTP(method = "DELETE", path = "/manager/employee/unlink", hasBody = true)
    Call<BaseResultModel> UnlinkManagerAndEmployee(@Body UnlinkManagerAndEmployeeRequestModel requestbody
    );

    //GetParticipantGroups_Items
    @POST("/usergroup/fordropdown")
    Call<ParticipantGroupsResultModel> GetParticipantGroups(@Body ParticipantGroupsRequestModel requestbody
    );

    /**
     * The add request travels as a PostAddJourneyRequestModel body and only a status comes back.
     */
    @POST("/journey/packet/user/add")
    Call<BaseResultModel> PostAddJourney(@Body PostAddJourneyRequestModel requestBody
    );

    //LiveEvent


    @GET("/journey/live_event")
    Call<LiveEventsResultModel> GetLiveEvents();

    /**
     * Single event by id in the path; GetLiveEvents lists them without parameters.
     */
    @GET("/journey/live_event/{id}")
    Call<LiveEventResultModel> GetLiveEvent(@Path("id") int id
    );

    /**
     * Creation returns the event model, the same type UpdateLiveEvent replies with.
     */
    @POST("/journey/live_event")
    Call<LiveEventResultModel> PostLiveEvent(@Body CreateLiveEventRequestModel requestbody
    );

    /**
     * Update is a POST to an /update sub-path carrying the whole request model.
     */
    @POST("/journey/live_event/update")
    Call<LiveEventResultModel> UpdateLiveEvent(@Body UpdateLiveEventRequestModel requestbody
    );

    @HTTP(method = "DELETE", path = "/journey/live_event/delete", hasBody = true)
    Call<BaseResultModel> DeleteLiveEvent(@Body DeleteLiveEventRequestModel requestBody
    );

    /**
     * Finishing an event is its own POST sub-path, answered with status only.
     */
    @POST("/journey/live_event/finish")
    Call<BaseResultModel> PostLiveEventFinished(@Body LiveEventFinishRequestModel requestBody
    );

    /**
     * Named Get but sent as POST so the request model can travel as a body.
     */
    @POST("/skill/samples")
    Call<DevelopmentPlanSkillsSampleResultModel> GetDevelopmentPlanSkillSamples(@Body GetDevelopmentPlanRequestModel requestBody
    );

    /**
     * No leading slash, so Retrofit resolves this path against the base URL's own path instead of
     * the host root, unlike most paths here.
     */
    @POST("skill/routine_questions")
    Call<NudgeSamplesResultModel> GetNudgeSamples(@Body DevPlanNudgeSamplesRequestModel requestBody
    );

    /**
     * Different path from the plain /feedback post, with its own request model.
     */
    @POST("/feedback/send")
    Call<BaseResultModel> PostTrackingFeedback(@Body TrackingFeedbackRequestModel requestBody
    );

    //v3
    @GET("/v3/journey/completion_rates")
    Call<JourneyCompletionRateMainResultModel> GetJourneysV3CompletionRates(@Query("page") int page,@Query("per_page") int per_page
    );

    /**
     * Shares /content/video with the multipart upload method but sends a JSON body from
     * PostUploadVideoRequestModel.
     */
    @POST("/content/video")
    Call<BaseResultModel> PostUploadVideo(@Body PostUploadVideoRequestModel requestBody
    );

}
