/*
 * Posts a PostABCOnBoardingRequestModel set through setRequest; start returns quietly without a
 * connection and otherwise queues the call, leaving the response to callback code inherited from
 * BaseApiCallTask.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.PostABCOnBoardingRequestModel;

public class PostABCOnBoardingTask extends BaseApiCallTask {
    /**
     * Null until setRequest runs.
     */
    private PostABCOnBoardingRequestModel request;

    public PostABCOnBoardingTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    public void start() {
        if(!isInternetAvailable())
            return;

        getRetrofit().PostABCOnBoarding(request).enqueue(this);
    }

    public PostABCOnBoardingTask setRequest(PostABCOnBoardingRequestModel request) {
        this.request = request;
        return this;
    }
}
