/*
 * Describes a quiz by its id, questions, settings, type and a list of repetitive question entries.
 * Only quiz_type has a setter, so outside code can reach the other fields only through reflection.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentQuizModel implements Serializable {

    private int id;
    private ArrayList<QuizQuestionModel> questions;
    private QuizSettingsModel settings;
    private String quiz_type;

    private ArrayList<Integer> repetitive_questions;

    public int getId() {
        return id;
    }

    public ArrayList<QuizQuestionModel> getQuestions() {
        return questions;
    }

    public QuizSettingsModel getSettings() {
        return settings;
    }

    public String getQuiz_type() {
        return quiz_type;
    }

    public void setQuiz_type(String quiz_type) {
        this.quiz_type = quiz_type;
    }

    /**
     * Returns the repetitive_questions field under a different name; the entries are Integer, so
     * unboxing a null entry throws.
     */
    public ArrayList<Integer> getRepetitive_questionIds() {
        return repetitive_questions;
    }
}
