/*
 * Bundles the optional parts a content detail can carry: a quiz, a survey, a checklist, a
 * development plan and its survey results, contacts, knowledge requirements, sample texts, related
 * users, a request and a file download. Each part is a plain field with a getter and a setter. No
 * field is initialised and no getter supplies a default, so any part that is absent stays null and
 * callers must check before use. Lists are stored and returned by reference, so edits made through
 * a getter change this object.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import com.ralsaro.journeyapp.Models.DevPlanModel;
import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.DevPlanSurveyResult;
import com.ralsaro.journeyapp.Models.ResultModels.Request.RequestResultModel;

import java.util.ArrayList;

public class ContentDetailModel {

    private ContentQuizModel quiz;

    private SurveyModel survey;

    /**
     * The user the content is aimed at; related_users holds a separate manager and employee pair
     * of the same type.
     */
    private NewHireModel target_user;

    /**
     * Development plan entries; the survey results sit in a separate list, and nothing here ties
     * the entries of the two lists together by index.
     */
    private ArrayList<DevPlanModel> dev_plan;

    private ChecklistModel checklist;

    /**
     * Same list type that QuizResultModel carries as its data; each ResultModel guards its own
     * null item list, but this getter does not guard the outer list.
     */
    private ArrayList<ResultModel> result;

    private ArrayList<DevPlanSurveyResult> dev_plan_survey_results;

    private ArrayList<KeyContactModel> contacts;

    private ArrayList<KnowledgeRequirementModel> knowledge_requirements;

    /**
     * Plain strings, as are nudge_samples; no model wraps each entry.
     */
    private ArrayList<String> feedback_samples;

    private ArrayList<String> nudge_samples;

    private RelatedUsersModel related_users;

    private RequestResultModel request;

    /**
     * Null unless set, like every other part.
     */
    private FileDownloadResultModel file_download;

    public ContentQuizModel getQuiz() {
        return quiz;
    }

    public void setQuiz(ContentQuizModel quiz) {
        this.quiz = quiz;
    }

    public ChecklistModel getChecklist() {
        return checklist;
    }

    public void setChecklist(ChecklistModel checklist) {
        this.checklist = checklist;
    }

    public ArrayList<ResultModel> getResult() {
        return result;
    }

    public void setResult(ArrayList<ResultModel> result) {
        this.result = result;
    }

    public SurveyModel getSurvey() {
        return survey;
    }

    public void setSurvey(SurveyModel survey) {
        this.survey = survey;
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

    public ArrayList<DevPlanSurveyResult> getDev_plan_survey_results() {
        return dev_plan_survey_results;
    }

    public void setDev_plan_survey_results(ArrayList<DevPlanSurveyResult> dev_plan_survey_results) {
        this.dev_plan_survey_results = dev_plan_survey_results;
    }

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

    public ArrayList<String> getFeedback_samples() {
        return feedback_samples;
    }

    public void setFeedback_samples(ArrayList<String> feedback_samples) {
        this.feedback_samples = feedback_samples;
    }

    public ArrayList<String> getNudge_samples() {
        return nudge_samples;
    }

    public void setNudge_samples(ArrayList<String> nudge_samples) {
        this.nudge_samples = nudge_samples;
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

    public FileDownloadResultModel getFile_download() {
        return file_download;
    }

    public void setFile_download(FileDownloadResultModel file_download) {
        this.file_download = file_download;
    }
}
