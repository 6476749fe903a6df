/*
 * Request body for deleting a live event, identified only by a journey item id that stays 0 until
 * set.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

public class DeleteLiveEventRequestModel {
    private int journey_item_id;

    public int getJourney_item_id() {
        return journey_item_id;
    }

    public void setJourney_item_id(int journey_item_id) {
        this.journey_item_id = journey_item_id;
    }
}
