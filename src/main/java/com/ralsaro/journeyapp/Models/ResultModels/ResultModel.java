/*
 * Holds a quiz result: the total and completed question counts, a score, and a list of result
 * items.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultModel implements Serializable {

    private int total_question_count;
    private int completed_question_count;
    private int score;
    private ArrayList<ResultItemModel> items;

    public int getTotal_question_count() {
        return total_question_count;
    }

    public void setTotal_question_count(int total_question_count) {
        this.total_question_count = total_question_count;
    }

    public int getCompleted_question_count() {
        return completed_question_count;
    }

    public void setCompleted_question_count(int completed_question_count) {
        this.completed_question_count = completed_question_count;
    }

    public int getScore() {
        return score;
    }

    public ArrayList<ResultItemModel> getItems() {
        // Returns a new empty list when items is null, so callers can loop without a null check.
        // That list is not stored, so anything added to it is lost, and the next call returns
        // another empty list.
        return items == null ? new ArrayList<ResultItemModel>() : items;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setItems(ArrayList<ResultItemModel> items) {
        this.items = items;
    }
}
