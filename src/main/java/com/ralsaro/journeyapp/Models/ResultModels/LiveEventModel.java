/*
 * Describes one live event by its id, start date, title, a stream-available flag, streaming
 * connection strings, the journey item and user group it belongs to, and an attached ContentModel.
 * Fields are read and written through plain accessors with no validation.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;

import java.io.Serializable;

public class LiveEventModel implements Serializable {

    private int id;

    /**
     * Kept as a string, so date comparisons need parsing first; string order matches time order
     * only when the format is fixed-width, starting from the year.
     */
    private String starting_date;

    private String live_event_title;

    /**
     * Independent of rtmp, url and streamkey; the flag can be true while those are null, so
     * neither can be taken to imply the other.
     */
    private boolean isStreamAvailable;

    private String rtmp;

    private String url;

    /**
     * Held as plain text and included when the object goes through Java serialization.
     */
    private String streamkey;

    private int journey_item_id;

    private int as_user_group_id;

    private ContentModel content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStarting_date() {
        return starting_date;
    }

    public void setStarting_date(String starting_date) {
        this.starting_date = starting_date;
    }

    public String getLive_event_title() {
        return live_event_title;
    }

    public void setLive_event_title(String live_event_title) {
        this.live_event_title = live_event_title;
    }

    public boolean isStreamAvailable() {
        return isStreamAvailable;
    }

    public void setStreamAvailable(boolean streamAvailable) {
        isStreamAvailable = streamAvailable;
    }

    public String getRtmp() {
        return rtmp;
    }

    public void setRtmp(String rtmp) {
        this.rtmp = rtmp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStreamkey() {
        return streamkey;
    }

    public void setStreamkey(String streamkey) {
        this.streamkey = streamkey;
    }

    public int getJourney_item_id() {
        return journey_item_id;
    }

    public void setJourney_item_id(int journey_item_id) {
        this.journey_item_id = journey_item_id;
    }

    public int getAs_user_group_id() {
        return as_user_group_id;
    }

    public void setAs_user_group_id(int as_user_group_id) {
        this.as_user_group_id = as_user_group_id;
    }

    public ContentModel getContent() {
        return content;
    }

    public void setContent(ContentModel content) {
        this.content = content;
    }
}
