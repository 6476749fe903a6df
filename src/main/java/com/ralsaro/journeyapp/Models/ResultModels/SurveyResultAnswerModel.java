/*
 * One survey answer, made of the question id, the chosen choice id, free text and an int value.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;

public class SurveyResultAnswerModel implements Serializable {
    /**
     * All three int fields read 0 until set, so a real id or value of 0 cannot be told apart from
     * an unset one.
     */
    private int question_id;
    private int choices_id;
    private String user_answer;
    private int value;

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getChoices_id() {
        return choices_id;
    }

    public void setChoices_id(int choices_id) {
        this.choices_id = choices_id;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }
}
