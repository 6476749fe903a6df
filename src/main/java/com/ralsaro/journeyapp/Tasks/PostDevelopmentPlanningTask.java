/*
 * Sends a development-planning request model to the API. The caller builds the task, passes the
 * model with setRequest, then calls start, which queues the call with this task as its callback.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.PostDevelopmentPlanningRequestModel;

public class PostDevelopmentPlanningTask extends BaseApiCallTask {

    private PostDevelopmentPlanningRequestModel request;

    public PostDevelopmentPlanningTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start()
    {
        // When offline, start returns at once: nothing is queued and this method does not notify
        // the listener.
        if (!super.isInternetAvailable()) return;
        super.getRetrofit().PostDevelopmentPlanning(request).enqueue(this);
    }

    public PostDevelopmentPlanningTask setRequest(PostDevelopmentPlanningRequestModel request) {
        this.request = request;
        return this;
    }
}
