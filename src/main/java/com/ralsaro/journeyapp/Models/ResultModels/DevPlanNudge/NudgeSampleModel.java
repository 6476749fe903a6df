/*
 * Mutable routine question with a type and a selection flag.
 */
package com.ralsaro.journeyapp.Models.ResultModels.DevPlanNudge;

import java.io.Serializable;

/**
 * A routine question; type is "db" for samples and "user" for typed ones.
 */
public class NudgeSampleModel implements Serializable {

    private String question;
    private String type;
    /**
     * is_selected is an int rather than a boolean, and nothing here restricts it to 0 or 1.
     */
    private int is_selected;

    /**
     * Leaves every field unset: question and type null, is_selected 0.
     */
    public NudgeSampleModel() {
    }

    /**
     * Sets only the type, so question stays null and is_selected 0 until set.
     */
    public NudgeSampleModel(String type) {
        this.type = type;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(int is_selected) {
        this.is_selected = is_selected;
    }
}
