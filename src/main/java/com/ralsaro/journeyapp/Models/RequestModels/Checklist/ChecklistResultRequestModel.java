/*
 * Groups the entries of one checklist, each a ChecklistResultItemRequestModel, with the content
 * id, the journey item id and a duration string; accessors store and return values without checks.
 */
package com.ralsaro.journeyapp.Models.RequestModels.Checklist;

import java.util.ArrayList;

public class ChecklistResultRequestModel {
    private int ContentId;
    private ArrayList<ChecklistResultItemRequestModel> Items;
    private int JourneyItemId;
    private String Duration;

    public int getContentId() {
        return ContentId;
    }

    public void setContentId(int contentId) {
        ContentId = contentId;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes show in this model;
     * the list is null until setItems is called.
     */
    public ArrayList<ChecklistResultItemRequestModel> getItems() {
        return Items;
    }

    public void setItems(ArrayList<ChecklistResultItemRequestModel> items) {
        Items = items;
    }

    public int getJourneyItemId() {
        return JourneyItemId;
    }

    public void setJourneyItemId(int journeyItemId) {
        JourneyItemId = journeyItemId;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }
}
