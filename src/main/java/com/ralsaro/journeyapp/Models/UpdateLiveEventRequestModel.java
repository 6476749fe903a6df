/*
 * Request body for updating a live event. It carries the same user group id and starting date
 * string as the create request, plus the live event id and journey item id that identify the event
 * to update.
 */
package com.ralsaro.journeyapp.Models;

public class UpdateLiveEventRequestModel {
    private int user_group_id;
    private String starting_date;
    private int live_event_id;
    /**
     * Stays 0 until set, like the other ids.
     */
    private int journey_item_id;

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

    public int getLive_event_id() {
        return live_event_id;
    }

    public void setLive_event_id(int live_event_id) {
        this.live_event_id = live_event_id;
    }

    public int getJourney_item_id() {
        return journey_item_id;
    }

    public void setJourney_item_id(int journey_item_id) {
        this.journey_item_id = journey_item_id;
    }
}
