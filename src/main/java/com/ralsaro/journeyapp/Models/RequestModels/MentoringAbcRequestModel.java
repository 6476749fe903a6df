/*
 * Request body for a mentoring step of a journey item, holding content and journey item ids, an
 * int mentor acceptance flag and a meeting recurrence string.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

public class MentoringAbcRequestModel {
    private int content_id;
    private int journey_item_id;
    /**
     * An int flag, not a boolean, and 0 until set.
     */
    private int is_mentor_accepted;
    /**
     * Free text that stays null until set.
     */
    private String mentor_meeting_recurrency;

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public int getJourney_item_id() {
        return journey_item_id;
    }

    public void setJourney_item_id(int journey_item_id) {
        this.journey_item_id = journey_item_id;
    }

    public int getIs_mentor_accepted() {
        return is_mentor_accepted;
    }

    public void setIs_mentor_accepted(int is_mentor_accepted) {
        this.is_mentor_accepted = is_mentor_accepted;
    }

    public String getMentor_meeting_recurrency() {
        return mentor_meeting_recurrency;
    }

    public void setMentor_meeting_recurrency(String mentor_meeting_recurrency) {
        this.mentor_meeting_recurrency = mentor_meeting_recurrency;
    }
}
