/*
 * Posts a request to add a journey, using the model from setRequest; start overrides the base
 * method and queues the call only after isInternetAvailable reports a connection.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.PostAddJourneyRequestModel;

public class PostAddJourneyTask extends BaseApiCallTask {
    /**
     * Sent as null if setRequest is skipped.
     */
    private PostAddJourneyRequestModel request;

    public PostAddJourneyTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    @Override
    public void start() {
        if(!isInternetAvailable())
            return;

        getRetrofit().PostAddJourney(request).enqueue(this);
    }

    public PostAddJourneyTask setRequest(PostAddJourneyRequestModel request) {
        this.request = request;
        return this;
    }
}
