/*
 * Carries per-choice extras for a survey: a list of replacement text keys and the id of the
 * question that follows.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;
import java.util.ArrayList;

// it is child of SurveyQuestionChoiceModel class
public class SurveyChoiceOptionModel implements Serializable {
    private ArrayList<String> replacement_text_keys;
    /**
     * Boxed Integer, so it can be null and an absent id stays distinct from 0.
     */
    private Integer next_question_id;

    public ArrayList<String> getReplacement_text_keys() {
        return replacement_text_keys;
    }

    public void setReplacement_text_keys(ArrayList<String> replacement_text_keys) {
        this.replacement_text_keys = replacement_text_keys;
    }

    public Integer getNext_question_id() {
        return next_question_id;
    }

    public void setNext_question_id(Integer next_question_id) {
        this.next_question_id = next_question_id;
    }
}
