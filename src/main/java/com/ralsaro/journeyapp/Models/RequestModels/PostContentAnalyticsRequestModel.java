/*
 * Carries the analytics a client reports for one content session, pairing int codes with string
 * values such as the session UUID, the duration and the activity date. Each setter stores its
 * argument unchanged and each getter returns it, with no validation, so any value passes through
 * as given.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

public class PostContentAnalyticsRequestModel {
    private int JourneyItemId;
    private String ContentSessionUUID;
    private int Progress;
    private int NotificationType;

    private String Duration;
    private int Platform;
    private String NotificationReferer;

    /**
     * Left at 0 unless setRating is called, so an unset rating reads the same as a rating of 0.
     */
    private int Rating;

    /**
     * A plain String: its date format is whatever the caller supplies, and nothing here parses or
     * checks it.
     */
    private String ActivityDate;

    /**
     * Starts at 1 rather than the int default of 0, so a model filled in without calling
     * setAPIPostCount still reports one post; setAPIPostCount overwrites it with any value,
     * including 0 or a negative number.
     */
    private int APIPostCount = 1;

    public void setJourneyItemId(int journeyItemId) {
        JourneyItemId = journeyItemId;
    }

    public void setContentSessionUUID(String contentSessionUUID) {
        ContentSessionUUID = contentSessionUUID;
    }

    public void setProgress(int progress) {
        Progress = progress;
    }

    public void setNotificationType(int notificationType) {
        NotificationType = notificationType;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public void setPlatform(int platform) {
        Platform = platform;
    }

    public void setNotificationReferer(String notificationReferer) {
        NotificationReferer = notificationReferer;
    }

    public int getRating() {
        return Rating;
    }

    public void setRating(int rating) {
        Rating = rating;
    }

    public int getJourneyItemId() {
        return JourneyItemId;
    }

    public String getContentSessionUUID() {
        return ContentSessionUUID;
    }

    public int getProgress() {
        return Progress;
    }

    public int getNotificationType() {
        return NotificationType;
    }

    public String getDuration() {
        return Duration;
    }

    public int getPlatform() {
        return Platform;
    }

    public String getNotificationReferer() {
        return NotificationReferer;
    }

    public String getActivityDate() {
        return ActivityDate;
    }

    public void setActivityDate(String activityDate) {
        ActivityDate = activityDate;
    }

    public int getAPIPostCount() {
        return APIPostCount;
    }

    public void setAPIPostCount(int APIPostCount) {
        this.APIPostCount = APIPostCount;
    }
}
