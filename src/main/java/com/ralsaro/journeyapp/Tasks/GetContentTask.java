/*
 * Fetches content by id; setRequest stores the id and returns the task for chaining before start
 * queues the call.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;

public class GetContentTask extends BaseApiCallTask {

    /**
     * Sent as 0 if setRequest is never called.
     */
    private int id;

    public GetContentTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    public void start() {
        if(!isInternetAvailable())
            return;

        getRetrofit().GetContent(id).enqueue(this);
    }

    public GetContentTask setRequest(int id) {
        this.id = id;
        return this;
    }
}
