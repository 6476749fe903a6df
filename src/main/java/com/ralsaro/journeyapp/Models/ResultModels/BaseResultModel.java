/*
 * Carries a status code and message for the result models that extend it; only code 200 counts as
 * success, and toString prints both fields.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;

public class BaseResultModel implements Serializable {

    private int StatusCode;
    private String StatusMessage;

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    public String getStatusMessage() {
        return StatusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        StatusMessage = statusMessage;
    }

    @Override
    public String toString() {
        return "StatusCode: " + StatusCode + " StatusMessage: " + StatusMessage;
    }

    /**
     * The comparison is exact, so 201 or 204 read as failure, and a status code that was never set
     * reads 0, which is also failure.
     */
    public boolean isSuccess() {
        return StatusCode == 200;
    }
}
