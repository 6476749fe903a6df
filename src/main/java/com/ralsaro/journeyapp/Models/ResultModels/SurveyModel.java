/*
 * Serializable survey made of an int id, an int flag for showing statistics and its ordered list
 * of SurveyQuestionModel questions, all passed through unchanged by the accessors.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;
import java.util.ArrayList;

public class SurveyModel
    implements Serializable {
    private int id;
    /**
     * Plain int flag that reads 0 until set; nothing here turns it into a boolean.
     */
    private int is_show_statistics_enabled;
    private ArrayList<SurveyQuestionModel> questions;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_show_statistics_enabled() {
        return is_show_statistics_enabled;
    }

    public void setIs_show_statistics_enabled(int is_show_statistics_enabled) {
        this.is_show_statistics_enabled = is_show_statistics_enabled;
    }

    public ArrayList<SurveyQuestionModel> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<SurveyQuestionModel> questions) {
        this.questions = questions;
    }
}
