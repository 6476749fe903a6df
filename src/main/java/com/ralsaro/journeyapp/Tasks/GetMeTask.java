/*
 * Calls GetMe with no parameters and queues it only when isInternetAvailable reports a connection;
 * the reply goes to inherited callback code.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;

public class GetMeTask extends BaseApiCallTask {
    public GetMeTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    public void start() {
        if(!isInternetAvailable())
            return;

        getRetrofit().GetMe().enqueue(this);
    }
}
