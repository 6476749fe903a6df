/*
 * Holds two lists, plain strings for successes and AnalyticsFailModel entries for failures.
 * Getters return the stored list itself, so a caller that changes a list changes this model.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Analytic;

import java.util.ArrayList;

public class AnalyticsModel {
    ArrayList<String> success_list;
    ArrayList<AnalyticsFailModel> failed_list;

    public ArrayList<String> getSuccess_list() {
        return success_list;
    }

    public void setSuccess_list(ArrayList<String> success_list) {
        this.success_list = success_list;
    }

    public ArrayList<AnalyticsFailModel> getFailed_list() {
        return failed_list;
    }

    public void setFailed_list(ArrayList<AnalyticsFailModel> failed_list) {
        this.failed_list = failed_list;
    }
}
