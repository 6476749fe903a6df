/*
 * Requests the coworker list with no parameters; start skips the call when offline and otherwise
 * queues it with this task as the callback.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;

public class GetCoworkersTask extends BaseApiCallTask {
    public GetCoworkersTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    @Override
    public void start() {
        if(!isInternetAvailable())
            return;

        getRetrofit().GetCoWorkers().enqueue(this);
    }
}
