/*
 * Posts a list of content analytics records in one call; setRequest stores the list and start
 * queues it with this task as callback.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.PostContentAnalyticsRequestModel;

import java.util.ArrayList;

public class PostContentAnalyticsTask extends BaseApiCallTask {
    /**
     * Stores the caller's list itself, not a copy, so edits made before start are sent.
     */
    private ArrayList<PostContentAnalyticsRequestModel> request;

    public PostContentAnalyticsTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    public void start() {
        if(!isInternetAvailable())
            return;

        getRetrofit().PostContentAnalytics(request).enqueue(this);
    }

    public PostContentAnalyticsTask setRequest(ArrayList<PostContentAnalyticsRequestModel> request) {
        this.request = request;
        return this;
    }
}
