/*
 * Requests employee journeys using the model set by setRequest; start overrides the base method,
 * returns early without a connection, and otherwise queues the call with this task as callback.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.GetEmployeeJourneysRequestModel;

public class GetEmployeeJourneysTask extends BaseApiCallTask {
    /**
     * Null until setRequest is called.
     */
    private GetEmployeeJourneysRequestModel request;

    public GetEmployeeJourneysTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    @Override
    public void start() {
        if(!isInternetAvailable())
            return;

        getRetrofit().GetEmployeeJourneys(request).enqueue(this);
    }

    public GetEmployeeJourneysTask setRequest(GetEmployeeJourneysRequestModel request) {
        this.request = request;
        return this;
    }
}
