/*
 * Fetches one live event by the id given to setRequest; start queues the call and passes this task
 * as its callback.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;

public class GetLiveEventTask extends BaseApiCallTask {
    /**
     * Defaults to 0 if never set.
     */
    private int id;

    public GetLiveEventTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    public void start() {
        if(!isInternetAvailable())
            return;

        getRetrofit().GetLiveEvent(id).enqueue(this);
    }

    public GetLiveEventTask setRequest(int id) {
        this.id = id;
        return this;
    }
}
