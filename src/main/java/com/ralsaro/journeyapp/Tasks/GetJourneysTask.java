/*
 * Fetches the journey list with no parameters; when isInternetAvailable reports false, start
 * returns without queuing anything.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;

public class GetJourneysTask extends BaseApiCallTask {

    public GetJourneysTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    public void start() {
        if(!isInternetAvailable())
            return;

        getRetrofit().GetJourneys().enqueue(this);
    }
}
