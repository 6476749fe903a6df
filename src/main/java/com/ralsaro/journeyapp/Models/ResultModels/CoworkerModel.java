/*
 * Holds one coworker's identity, position and progress figures, with a getter and a setter for
 * each field. The time figures are strings and must be parsed before any arithmetic. Day counts,
 * completion rate and quiz score are ints that read 0 when unset. The class does not implement
 * Serializable, unlike several sibling models, so Java serialization rejects it.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

public class CoworkerModel {

    private int user_id;

    private String name;

    private String surname;

    private String email;

    private String position;

    /**
     * Kept as text, like average_time_spend, so comparing values as strings orders them by
     * character, not by amount: "9" sorts after "10".
     */
    private String time_spend_last_week;

    private String average_time_spend;

    private int total_days_of_the_user;

    /**
     * The setter has no range check, and nothing here ties this value to completed_days or
     * total_days_of_the_user, so it is not recomputed when those change.
     */
    private int completion_rate;

    private int completed_days;

    private int average_quiz_score;

    private String case_type;

    /**
     * A plain int, so 0 is both the default and a possible value; an unset manager cannot be told
     * apart from id 0.
     */
    private int manager_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTime_spend_last_week() {
        return time_spend_last_week;
    }

    public void setTime_spend_last_week(String time_spend_last_week) {
        this.time_spend_last_week = time_spend_last_week;
    }

    public String getAverage_time_spend() {
        return average_time_spend;
    }

    public void setAverage_time_spend(String average_time_spend) {
        this.average_time_spend = average_time_spend;
    }

    public int getTotal_days_of_the_user() {
        return total_days_of_the_user;
    }

    public void setTotal_days_of_the_user(int total_days_of_the_user) {
        this.total_days_of_the_user = total_days_of_the_user;
    }

    public int getCompletion_rate() {
        return completion_rate;
    }

    public void setCompletion_rate(int completion_rate) {
        this.completion_rate = completion_rate;
    }

    public int getCompleted_days() {
        return completed_days;
    }

    public void setCompleted_days(int completed_days) {
        this.completed_days = completed_days;
    }

    public int getAverage_quiz_score() {
        return average_quiz_score;
    }

    public void setAverage_quiz_score(int average_quiz_score) {
        this.average_quiz_score = average_quiz_score;
    }

    public String getCase_type() {
        return case_type;
    }

    public void setCase_type(String case_type) {
        this.case_type = case_type;
    }

    public int getManager_id() {
        return manager_id;
    }

    public void setManager_id(int manager_id) {
        this.manager_id = manager_id;
    }
}
