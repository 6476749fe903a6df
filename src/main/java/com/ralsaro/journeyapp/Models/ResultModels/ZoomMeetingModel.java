/*
 * Serializable description of a meeting: ids, external host, event and URL strings, a start date
 * string, int flags for finished and recorded, a password and a list of ZoomRecordModel
 * recordings. Besides plain accessors, getLongestRecord scans the recordings and returns the one
 * with the greatest duration.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;
import java.util.ArrayList;

public class ZoomMeetingModel implements Serializable {
    private int id;
    private int as_parent_content_id;
    private String external_host_id;
    private String external_url;
    /**
     * The start date is kept as text and is not parsed here.
     */
    private String starting_date;
    private int streamer_user_id;
    /**
     * is_finished and is_recorded are ints that read 0 until set; this class does not turn them
     * into booleans.
     */
    private int is_finished;
    private String external_event_id;
    private String password;
    private int is_recorded;
    private ArrayList<ZoomRecordModel> records;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAs_parent_content_id() {
        return as_parent_content_id;
    }

    public void setAs_parent_content_id(int as_parent_content_id) {
        this.as_parent_content_id = as_parent_content_id;
    }

    public String getExternal_host_id() {
        return external_host_id;
    }

    public void setExternal_host_id(String external_host_id) {
        this.external_host_id = external_host_id;
    }

    public String getExternal_url() {
        return external_url;
    }

    public void setExternal_url(String external_url) {
        this.external_url = external_url;
    }

    public String getStarting_date() {
        return starting_date;
    }

    public void setStarting_date(String starting_date) {
        this.starting_date = starting_date;
    }

    public int getStreamer_user_id() {
        return streamer_user_id;
    }

    public void setStreamer_user_id(int streamer_user_id) {
        this.streamer_user_id = streamer_user_id;
    }

    public int getIs_finished() {
        return is_finished;
    }

    public void setIs_finished(int is_finished) {
        this.is_finished = is_finished;
    }

    public String getExternal_event_id() {
        return external_event_id;
    }

    public void setExternal_event_id(String external_event_id) {
        this.external_event_id = external_event_id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getIs_recorded() {
        return is_recorded;
    }

    public void setIs_recorded(int is_recorded) {
        this.is_recorded = is_recorded;
    }

    public ArrayList<ZoomRecordModel> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<ZoomRecordModel> records) {
        this.records = records;
    }

    /**
     * Linear scan keeping the record with the largest getDuration value; records must be non-null,
     * and an empty list returns null.
     */
    public ZoomRecordModel getLongestRecord() {
        ZoomRecordModel longestRecord = null;

        for (ZoomRecordModel record: records) {
            // The strict less-than keeps the earlier record on a tie: for durations 30, 45, 45 the
            // first 45 is returned, since the second is not greater.
            if (longestRecord == null || longestRecord.getDuration() < record.getDuration()) {
                longestRecord = record;
            }
        }

        return longestRecord;
    }
}
