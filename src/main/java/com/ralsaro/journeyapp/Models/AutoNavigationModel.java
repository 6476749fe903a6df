/*
 * Holds where to navigate after a notification: a navigation type, a journey id and, optionally, a
 * content item id.
 */
package com.ralsaro.journeyapp.Models;

import com.ralsaro.journeyapp.Enums.NotificationNavigationType;

public class AutoNavigationModel {
    private NotificationNavigationType type;
    private int journeyId;
    private int contentItemId;

    /**
     * Leaves contentItemId at 0, so readers get 0 when no content item was given.
     */
    public AutoNavigationModel(NotificationNavigationType type, int journeyId) {
        this.journeyId = journeyId;
        this.type = type;
    }

    /**
     * Works like the two-argument form but also stores the content item; the contentId parameter
     * maps to contentItemId.
     */
    public AutoNavigationModel(NotificationNavigationType type, int journeyId, int contentId) {
        this.journeyId = journeyId;
        this.contentItemId = contentId;
        this.type = type;
    }


    public int getContentItemId() {
        return contentItemId;
    }

    public void setContentItemId(int contentItemId) {
        this.contentItemId = contentItemId;
    }

    public int getJourneyId() {
        return journeyId;
    }

    public void setJourneyId(int journeyId) {
        this.journeyId = journeyId;
    }

    public NotificationNavigationType getType() {
        return type;
    }

    public void setType(NotificationNavigationType type) {
        this.type = type;
    }
}
