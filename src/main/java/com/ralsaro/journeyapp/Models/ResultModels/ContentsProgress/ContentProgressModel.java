/*
 * Holds item counts for one journey as plain ints. Nothing here checks that active or completed
 * items stay within total_items, so a caller computing a ratio must guard against total_items
 * being zero.
 */
package com.ralsaro.journeyapp.Models.ResultModels.ContentsProgress;

public class ContentProgressModel {

    /**
     * Every field starts at 0 until its setter is called.
     */
    private int journey_id;
    private int active_items;
    private int total_items;
    private int completed_items;

    public int getJourney_id() {
        return journey_id;
    }

    public void setJourney_id(int journey_id) {
        this.journey_id = journey_id;
    }

    public int getActive_items() {
        return active_items;
    }

    public void setActive_items(int active_items) {
        this.active_items = active_items;
    }

    public int getTotal_items() {
        return total_items;
    }

    public void setTotal_items(int total_items) {
        this.total_items = total_items;
    }

    public int getCompleted_items() {
        return completed_items;
    }

    public void setCompleted_items(int completed_items) {
        this.completed_items = completed_items;
    }
}
