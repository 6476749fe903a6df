package com.ralsaro.journeyapp.Models.ResultModels;

import java.util.ArrayList;

/**
 * Extends BaseResultModel with a list of notifications, null if none was filled.
 */
public class NotificationResultModel extends BaseResultModel {

    private ArrayList<NotificationModel> data;

    public ArrayList<NotificationModel> getData() {
        return data;
    }
}
