/*
 * Returns a list of live events and an IsStreamer flag next to the inherited status fields; the
 * flag belongs to the response as a whole, not to any single event.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.util.ArrayList;

public class LiveEventsResultModel extends BaseResultModel {

    private ArrayList<LiveEventModel> data;

    private boolean IsStreamer;

    public ArrayList<LiveEventModel> getData() {
        return data;
    }

    public void setData(ArrayList<LiveEventModel> data) {
        this.data = data;
    }

    public boolean isStreamer() {
        return IsStreamer;
    }

    public void setStreamer(boolean streamer) {
        IsStreamer = streamer;
    }
}
