/*
 * Asks the API for the contents of one journey that match a search text. The journey id and the
 * text go to GetContentsWithSearch, and the task itself receives the asynchronous Retrofit
 * response.
 */
package com.ralsaro.journeyapp.Tasks.V3;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Tasks.BaseApiCallTask;

public class GetContentsSearchV3Task extends BaseApiCallTask {

    private final int journeyId;
    private final String textSearch;

    public GetContentsSearchV3Task(Context c, int journeyId, String textSearch, ApiCallListener listener) {
        super(c, listener);

        this.journeyId = journeyId;
        this.textSearch = textSearch;
    }

    public void start() {
        // Without a connection, nothing is enqueued and start() simply returns.
        if (!isInternetAvailable())
            return;
        getRetrofit().GetContentsWithSearch(journeyId, textSearch).enqueue(this);
    }
}
