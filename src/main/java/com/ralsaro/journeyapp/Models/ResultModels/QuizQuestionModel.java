/*
 * A quiz question with its choices, plus two fields set on the device while answering.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * type is "standard", "image" or "pairs". isChecked and durationSeconds record the answer on
 * this device.
 */
public class QuizQuestionModel implements Serializable {

    private int id;
    private String question;
    /**
     * type has a setter, so the stored kind can change after the question is loaded.
     */
    private String type;
    /**
     * choices has only a getter, which returns the list itself, so edits through it change this
     * question.
     */
    private ArrayList<QuizQuestionChoiceModel> choices;
    private boolean isChecked;
    /**
     * durationSeconds is whole seconds with no range check, 0 until set.
     */
    private int durationSeconds;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<QuizQuestionChoiceModel> getChoices() {
        return choices;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }
}
