/*
 * Adds an AnalyticsModel payload to the fields BaseResultModel carries; data stays null until
 * setData is called.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Analytic;

import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;

public class AnalyticsResultModel extends BaseResultModel {
    private AnalyticsModel data;
    public AnalyticsModel getData() {
        return this.data;
    }
    public void setData(AnalyticsModel data) {
        this.data = data;
    }
}
