/*
 * Posts a CreateDevPlanRequestModel via PostCreateDevPlan; callers chain setRequest then start,
 * and the result reaches callback code inherited from BaseApiCallTask.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.CreateDevPlanRequestModel;

public class PostCreateEmployeeDevPlanTask extends BaseApiCallTask {
    private CreateDevPlanRequestModel request;

    public PostCreateEmployeeDevPlanTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    public void start(){
        // Offline, nothing is queued and this class does not tell the listener.
        if(!isInternetAvailable())
            return;

        getRetrofit().PostCreateDevPlan(request).enqueue(this);
    }

    public PostCreateEmployeeDevPlanTask setRequest(CreateDevPlanRequestModel request) {
        this.request = request;
        return this;
    }
}
