/*
 * Fetches content details for one journey item id through getRetrofit and hands the response to
 * callback code inherited from BaseApiCallTask.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;

public class GetContentDetailsTask extends BaseApiCallTask {
    /**
     * Stays 0 unless setJourneyItemId runs before start.
     */
    private int journeyItemId;

    public GetContentDetailsTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    public void start() {
        if(!isInternetAvailable())
            return;

        getRetrofit().GetContentDetails(journeyItemId).enqueue(this);
    }

    public GetContentDetailsTask setJourneyItemId(int journeyItemId) {
        this.journeyItemId = journeyItemId;
        return this;
    }
}
