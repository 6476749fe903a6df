/*
 * Fetches the live event list with a parameterless call, skipped when offline; the response is
 * handled by callback code inherited from BaseApiCallTask.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;

public class GetLiveEventsTask extends BaseApiCallTask {
    public GetLiveEventsTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    @Override
    public void start() {
        if(!isInternetAvailable())
            return;

        getRetrofit().GetLiveEvents().enqueue(this);
    }
}
