/*
 * Asks the API for one page of journey completion rates. The page index and page size from the
 * constructor are sent through GetJourneysV3CompletionRates, and the task itself receives the
 * response as the Retrofit callback.
 */
package com.ralsaro.journeyapp.Tasks.V3;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Tasks.BaseApiCallTask;

public class GetJourneyCompletionRateV3Task extends BaseApiCallTask {

    private final int itemCountPerPage;
    private int indexPage;

    public GetJourneyCompletionRateV3Task(Context c, int indexPage, int itemCountPerPage, ApiCallListener listener) {
        super(c, listener);

        this.indexPage = indexPage;
        this.itemCountPerPage = itemCountPerPage;
    }

    public void start() {
        // If no connection is available, start() returns without enqueueing anything.
        if (!isInternetAvailable())
            return;
        getRetrofit().GetJourneysV3CompletionRates(indexPage, itemCountPerPage).enqueue(this);
    }
}
