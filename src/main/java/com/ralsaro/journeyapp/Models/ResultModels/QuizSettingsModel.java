/*
 * Holds a quiz's settings: four feature switches stored as ints, creation and update timestamps
 * stored as strings, and the id of the quiz content they belong to. Each field has a plain getter
 * and setter, and nothing checks the values.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;

public class QuizSettingsModel implements Serializable {

    private int id;
    /**
     * The four is_..._enabled fields are ints, not booleans. An unset field reads 0, the same as
     * an explicit 0, so a missing setting and one that is off look alike.
     */
    private int is_randomize_questions_enabled;
    private int is_show_correct_answers_enabled;
    private int is_randomize_choices_enabled;
    private int is_retake_enabled;
    /**
     * Timestamps are not parsed here; string comparison of them only works when both use the same
     * format.
     */
    private String created_at;
    private String updated_at;
    /**
     * Points back to the quiz content; nothing here checks it against the id in ContentQuizModel.
     */
    private int as_quiz_content_id;

    public int getId() {
        return id;
    }

    public int getIs_randomize_questions_enabled() {
        return is_randomize_questions_enabled;
    }

    public int getIs_show_correct_answers_enabled() {
        return is_show_correct_answers_enabled;
    }

    public int getIs_randomize_choices_enabled() {
        return is_randomize_choices_enabled;
    }

    public int getIs_retake_enabled() {
        return is_retake_enabled;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getAs_quiz_content_id() {
        return as_quiz_content_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_randomize_questions_enabled(int is_randomize_questions_enabled) {
        this.is_randomize_questions_enabled = is_randomize_questions_enabled;
    }

    public void setIs_show_correct_answers_enabled(int is_show_correct_answers_enabled) {
        this.is_show_correct_answers_enabled = is_show_correct_answers_enabled;
    }

    public void setIs_randomize_choices_enabled(int is_randomize_choices_enabled) {
        this.is_randomize_choices_enabled = is_randomize_choices_enabled;
    }

    public void setIs_retake_enabled(int is_retake_enabled) {
        this.is_retake_enabled = is_retake_enabled;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setAs_quiz_content_id(int as_quiz_content_id) {
        this.as_quiz_content_id = as_quiz_content_id;
    }
}
