/*
 * Request body for creating a live event, pairing a starting date kept as a String with a user
 * group id that stays 0 until set.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

public class CreateLiveEventRequestModel {
    private String starting_date;
    private int user_group_id;

    public String getStarting_date() {
        return starting_date;
    }

    public void setStarting_date(String starting_date) {
        this.starting_date = starting_date;
    }

    public int getUser_group_id() {
        return user_group_id;
    }

    public void setUser_group_id(int user_group_id) {
        this.user_group_id = user_group_id;
    }
}
