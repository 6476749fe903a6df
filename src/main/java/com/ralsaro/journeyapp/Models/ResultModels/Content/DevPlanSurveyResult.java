/*
 * A question with its answer strings; the question can be replaced, while answers has only a
 * getter and is null if never filled.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Content;

import java.io.Serializable;
import java.util.ArrayList;

public class DevPlanSurveyResult implements Serializable {

    private String question;
    private ArrayList<String> answers;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public ArrayList<String> getAnswers() {
        return answers;
    }
}
