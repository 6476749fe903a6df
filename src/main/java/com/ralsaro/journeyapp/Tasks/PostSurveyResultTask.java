/*
 * Posts a survey result model to the API. setRequest stores the model and returns the task for
 * chaining, and start queues the call with this task as its callback.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.Survey.SurveyResultRequestModel;

public class PostSurveyResultTask extends BaseApiCallTask {

    private SurveyResultRequestModel request;

    public PostSurveyResultTask(Context context, ApiCallListener listener) {
        super(context, listener);
    }

    @Override
    public void start() {
        // Returns early if the device has no connection.
        if (!super.isInternetAvailable()) return;

        super.getRetrofit().PostSurveyResult(request).enqueue(this);
    }

    public PostSurveyResultTask setRequest(SurveyResultRequestModel request) {
        this.request = request;
        return this;
    }

}
