/*
 * Tracks failed code attempts as a try count plus a disabled-until time kept as a string.
 */
package com.ralsaro.journeyapp.Models;

public class CodeErrorModel {
    /**
     * Starts at 1, so a new instance reports a count of 1 before any setter runs.
     */
    private int triedCount = 1;
    private String disabledUntilTime;

    public int getTriedCount() {
        return triedCount;
    }

    public void setTriedCount(int triedCount) {
        this.triedCount = triedCount;
    }

    public String getDisabledUntilTime() {
        return disabledUntilTime;
    }

    public void setDisabledUntilTime(String disabledUntilTime) {
        this.disabledUntilTime = disabledUntilTime;
    }
}
