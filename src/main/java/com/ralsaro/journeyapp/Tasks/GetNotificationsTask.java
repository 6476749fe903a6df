/*
 * Fetches notifications with a parameterless call; offline, start returns early, otherwise it
 * queues the call with this task as the callback.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;

public class GetNotificationsTask extends BaseApiCallTask {
    public GetNotificationsTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    @Override
    public void start() {
        if(!isInternetAvailable())
            return;

        getRetrofit().GetNotifications().enqueue(this);
    }
}
