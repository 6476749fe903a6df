/*
 * Posts tracking feedback with a TrackingFeedbackRequestModel from setRequest; start checks
 * connectivity first and then queues the call, leaving the response to callback code inherited
 * from BaseApiCallTask.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.TrackingFeedbackRequestModel;

public class PostDevTrackingFeedbackTask extends BaseApiCallTask {

    private TrackingFeedbackRequestModel request;

    public PostDevTrackingFeedbackTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    public void start() {
        if(!isInternetAvailable())
            return;

        // Null is sent if setRequest was skipped.
        getRetrofit().PostTrackingFeedback(request).enqueue(this);
    }

    public PostDevTrackingFeedbackTask setRequest(TrackingFeedbackRequestModel request) {
        this.request = request;
        return this;
    }
}
