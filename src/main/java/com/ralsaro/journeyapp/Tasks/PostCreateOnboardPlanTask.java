/*
 * Posts a CreateOnboardPlanRequestModel set through setRequest; start queues the call with this
 * task as its callback once isInternetAvailable reports a connection.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.CreateOnboardPlanRequestModel;

public class PostCreateOnboardPlanTask extends BaseApiCallTask {
    /**
     * Null until setRequest runs; start reads it at call time, so set it first.
     */
    private CreateOnboardPlanRequestModel request;

    public PostCreateOnboardPlanTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    public void start(){
        if(!isInternetAvailable())
            return;

        getRetrofit().PostCreateOnboardPlan(request).enqueue(this);
    }

    public PostCreateOnboardPlanTask setRequest(CreateOnboardPlanRequestModel request) {
        this.request = request;
        return this;
    }
}
