/*
 * Per-question survey settings: min and max values kept as strings, a step size, a shape string,
 * int flags for an other option and for dynamic data with its key, replacement text keys and the
 * next question id. Accessors pass values through with no range or format checks.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;
import java.util.ArrayList;

public class SurveyQuestionOptionModel implements Serializable {
    /**
     * Bounds go in and come out as text; any numeric use needs parsing by the caller, and null
     * means unset.
     */
    private String max_value;
    private String min_value;
    /**
     * Protected rather than private, so subclasses and classes in this package can reach the field
     * without the accessors.
     */
    protected int has_dynamic_data;
    private int step;
    private String shape;

    /**
     * The explicit 0 equals the int default, so leaving it unset and setting it to 0 look the
     * same.
     */
    private int has_other_option = 0;
    private String dynamic_key;
    private ArrayList<String> replacement_text_keys;

    /**
     * Boxed, so null can mark that no next question is given.
     */
    private Integer next_question_id;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getMax_value() {
        return max_value;
    }

    public void setMax_value(String max_value) {
        this.max_value = max_value;
    }

    public String getMin_value() {
        return min_value;
    }

    public void setMin_value(String min_value) {
        this.min_value = min_value;
    }

    public int getHas_other_option() {
        return has_other_option;
    }

    public void setHas_other_option(int has_other_option) {
        this.has_other_option = has_other_option;
    }

    public int getHas_dynamic_data() {
        return has_dynamic_data;
    }

    public void setHas_dynamic_data(int has_dynamic_data) {
        this.has_dynamic_data = has_dynamic_data;
    }

    public String getDynamic_key() {
        return dynamic_key;
    }

    public void setDynamic_key(String dynamic_key) {
        this.dynamic_key = dynamic_key;
    }

    public ArrayList<String> getReplacement_text_keys() {
        return replacement_text_keys;
    }

    public void setReplacement_text_keys(ArrayList<String> replacement_text_keys) {
        this.replacement_text_keys = replacement_text_keys;
    }

    public Integer getNext_question_id() {
        return this.next_question_id;
    }

    public void setNext_question_id(Integer next_question_id) {
        this.next_question_id = next_question_id;
    }
}
