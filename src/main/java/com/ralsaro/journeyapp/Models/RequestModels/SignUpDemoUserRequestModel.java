/*
 * Extends the sign-up request with a chosen journey id, a preferred time and a time zone, so one
 * object carries the inherited account fields plus these additions.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

public class SignUpDemoUserRequestModel  extends SignUpUserRequestModel{
    private int SelectedJourneyId;
    /**
     * PreferredTime and TimeZone are plain strings with no parsing, so their format and how they
     * relate are left to the caller.
     */
    private String PreferredTime;
    private String TimeZone;

    public int getSelectedJourneyId() {
        return SelectedJourneyId;
    }

    public void setSelectedJourneyId(int selectedJourneyId) {
        SelectedJourneyId = selectedJourneyId;
    }

    public String getPreferredTime() {
        return PreferredTime;
    }

    public void setPreferredTime(String preferredTime) {
        PreferredTime = preferredTime;
    }

    public String getTimeZone() {
        return TimeZone;
    }

    public void setTimeZone(String timeZone) {
        TimeZone = timeZone;
    }
}
