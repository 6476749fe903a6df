package com.ralsaro.journeyapp.Models.ResultModels.Analytic;

import java.io.Serializable;

/**
 * An analytics post the server did not accept, named by its content session id.
 */
public class AnalyticsFailModel implements Serializable {

    private String ContentSessionUUID;

    public String getContentSessionUUID() {
        return ContentSessionUUID;
    }
}
