/*
 * Posts a buddy request model stored by setRequest; start queues it with this task as the
 * callback, or does nothing when offline.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.PostBuddyRequestModel;

public class PostBuddyTask extends BaseApiCallTask {
    private PostBuddyRequestModel request;

    public PostBuddyTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    @Override
    public void start() {
        if(!isInternetAvailable())
            return;

        getRetrofit().PostBuddy(request).enqueue(this);
    }

    /**
     * Returns this so setup and start can be chained.
     */
    public PostBuddyTask setRequest(PostBuddyRequestModel request) {
        this.request = request;
        return this;
    }
}
