/*
 * Pairs a journey item id with a free-text feedback message; the id stays 0 and the message null
 * until their setters are called.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

public class PostFeedbackRequestModel {
    private int journey_item_id;
    private String message;

    public int getJourney_item_id() {
        return journey_item_id;
    }

    public void setJourney_item_id(int journey_item_id) {
        this.journey_item_id = journey_item_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
