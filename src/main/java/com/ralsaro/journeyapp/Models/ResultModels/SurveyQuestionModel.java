package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * type is "text", "single-choice", "multiple-choice", "rating" or "day_picker". answer, inputText,
 * durationSeconds and indexPrevQuestion record the answering on this device; indexPrevQuestion
 * stays -1 for a question reached without a previous one.
 */
public class SurveyQuestionModel implements Serializable, Cloneable {

    private int id;
    private String type;
    private String question;
    private String sub_text;
    private SurveyQuestionOptionModel options;
    private ArrayList<SurveyQuestionChoiceModel> choices;
    private String answer;
    private String inputText;
    private String value;
    private int durationSeconds;
    private int indexPrevQuestion = -1;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getSub_text() {
        return sub_text;
    }

    public void setSub_text(String sub_text) {
        this.sub_text = sub_text;
    }

    public SurveyQuestionOptionModel getOptions() {
        return options;
    }

    public void setOptions(SurveyQuestionOptionModel options) {
        this.options = options;
    }

    public ArrayList<SurveyQuestionChoiceModel> getChoices() {
        return choices;
    }

    public void setChoices(ArrayList<SurveyQuestionChoiceModel> choices) {
        this.choices = choices;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getInputText() {
        return inputText;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    /**
     * The stored rating as text, 1-based.
     */
    public String getValue() {
        return value;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public int getIndexPrevQuestion() {
        return indexPrevQuestion;
    }

    public void setIndexPrevQuestion(int indexPrevQuestion) {
        this.indexPrevQuestion = indexPrevQuestion;
    }

    /**
     * Shallow copy: the copy shares options and choices with this question.
     */
    @Override
    public SurveyQuestionModel clone() {
        try {
            return (SurveyQuestionModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
