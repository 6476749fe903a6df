/*
 * Gathers the inputs of a development planning step for one content item: feedback on the previous
 * sprint, a chosen skill, a support flag, an assignment, a mentor, learning contents, a meeting
 * date and routine questions with a recurrence. It nests models from the ClarifySkill and
 * SkillRequirement packages and from its own package. Each accessor only stores or returns the
 * reference it is given, so nested objects and lists stay shared with the caller.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

import com.ralsaro.journeyapp.Models.RequestModels.ClarifySkill.ClarifySkillRequestItemModel;
import com.ralsaro.journeyapp.Models.RequestModels.SkillRequirement.SkillReqSupportNewHireModel;

import java.util.ArrayList;

public class PostDevelopmentPlanningRequestModel {
    private int content_id;
    private String previous_sprint_feedback;
    /**
     * selected_skill, assignment and mentor are references to nested models and stay null until
     * their setters are called.
     */
    private ClarifySkillRequestItemModel selected_skill;
    /**
     * An int rather than a boolean: it starts at 0, and setIs_actively_supporting stores any value
     * without a range check.
     */
    private int is_actively_supporting;
    private DevelopmentPlanningAssignmentModel assignment;
    private SkillReqSupportNewHireModel mentor;
    /**
     * Null until setLearning_contents is called; getLearning_contents returns this same list, so
     * strings added through it land in this model.
     */
    private ArrayList<String> learning_contents;
    /**
     * meeting_date and manager_meeting_recurrency are plain strings, so their format is set by
     * whoever fills them, not by this class.
     */
    private String meeting_date;
    /**
     * Holds NudgeSampleRequestModel entries; like learning_contents, the list is shared with the
     * caller rather than copied on set or get.
     */
    private ArrayList<NudgeSampleRequestModel> routine_questions;
    private String manager_meeting_recurrency;

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public String getPrevious_sprint_feedback() {
        return previous_sprint_feedback;
    }

    public void setPrevious_sprint_feedback(String previous_sprint_feedback) {
        this.previous_sprint_feedback = previous_sprint_feedback;
    }

    public ClarifySkillRequestItemModel getSelected_skill() {
        return selected_skill;
    }

    public void setSelected_skill(ClarifySkillRequestItemModel selected_skill) {
        this.selected_skill = selected_skill;
    }

    public int getIs_actively_supporting() {
        return is_actively_supporting;
    }

    public void setIs_actively_supporting(int is_actively_supporting) {
        this.is_actively_supporting = is_actively_supporting;
    }

    public DevelopmentPlanningAssignmentModel getAssignment() {
        return assignment;
    }

    public void setAssignment(DevelopmentPlanningAssignmentModel assignment) {
        this.assignment = assignment;
    }

    public SkillReqSupportNewHireModel getMentor() {
        return mentor;
    }

    public void setMentor(SkillReqSupportNewHireModel mentor) {
        this.mentor = mentor;
    }

    public ArrayList<String> getLearning_contents() {
        return learning_contents;
    }

    public void setLearning_contents(ArrayList<String> learning_contents) {
        this.learning_contents = learning_contents;
    }

    public String getMeeting_date() {
        return meeting_date;
    }

    public void setMeeting_date(String meeting_date) {
        this.meeting_date = meeting_date;
    }

    public ArrayList<NudgeSampleRequestModel> getRoutine_questions() {
        return routine_questions;
    }

    public void setRoutine_questions(ArrayList<NudgeSampleRequestModel> routine_questions) {
        this.routine_questions = routine_questions;
    }

    public String getManager_meeting_recurrency() {
        return manager_meeting_recurrency;
    }

    public void setManager_meeting_recurrency(String manager_meeting_recurrency) {
        this.manager_meeting_recurrency = manager_meeting_recurrency;
    }
}
