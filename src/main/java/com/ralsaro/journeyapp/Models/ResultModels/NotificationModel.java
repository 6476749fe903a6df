/*
 * A notification's id, title, body and thumbnail, read through getters.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;

public class NotificationModel implements Serializable {

    private int id;
    private String title;
    private String body;
    private String thumbnail_image;
    /**
     * journey_item_id is a public field with no accessor, so it is read and written directly.
     */
    public int journey_item_id;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getThumbnail_image() {
        return thumbnail_image;
    }
}
