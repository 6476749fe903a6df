/*
 * Fetches the main content of the journey item whose id is fixed in the constructor; start queues
 * the call with this task as its callback.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;

public class GetContentMainTask extends BaseApiCallTask {

    private int journeyItemId;

    public GetContentMainTask(Context cxt, int journeyItemId, ApiCallListener listener) {
        super(cxt, listener);
        this.journeyItemId = journeyItemId;
    }

    public void start() {
        if(!isInternetAvailable())
            return;

        getRetrofit().GetContentMain(journeyItemId).enqueue(this);
    }

}
