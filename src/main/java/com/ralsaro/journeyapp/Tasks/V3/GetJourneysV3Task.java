/*
 * Asks the API for one page of journeys. The page index and page size go to GetJourneysV3, and the
 * task itself is handed to enqueue as the callback for the asynchronous reply.
 */
package com.ralsaro.journeyapp.Tasks.V3;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Tasks.BaseApiCallTask;

public class GetJourneysV3Task extends BaseApiCallTask {

    private final int itemCountPerPage;
    private int indexPage;

    public GetJourneysV3Task(Context c, int indexPage, int itemCountPerPage, ApiCallListener listener) {
        super(c, listener);

        this.indexPage = indexPage;
        this.itemCountPerPage = itemCountPerPage;
    }

    public void start() {
        // Without a connection, start() returns before any call is made.
        if (!isInternetAvailable())
            return;
        getRetrofit().GetJourneysV3(indexPage, itemCountPerPage).enqueue(this);
    }
}
