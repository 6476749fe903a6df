/*
 * Request body holding only the id of the live event to finish, 0 until set.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

public class LiveEventFinishRequestModel {
    int live_event_id;

    public int isLive_event_id() {
        return live_event_id;
    }

    public void setLive_event_id(int live_event_id) {
        this.live_event_id = live_event_id;
    }
}
