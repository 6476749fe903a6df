/*
 * Asks the API for one page of contents belonging to a journey. The journey id, page index and
 * page size are fixed in the constructor and sent through GetContentsV3. The task itself is the
 * Retrofit callback for the response.
 */
package com.ralsaro.journeyapp.Tasks.V3;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Tasks.BaseApiCallTask;

public class GetContentsV3Task extends BaseApiCallTask {

    private final int indexPage;
    private final int itemCountPerPage;
    private final int journeyId;

    /**
     * The constructor takes the journey id before the paging values, while the API call takes them
     * in the same order.
     */
    public GetContentsV3Task(Context c, int journeyId, int indexPage, int itemCountPerPage, ApiCallListener listener) {
        super(c, listener);

        this.journeyId = journeyId;
        this.indexPage = indexPage;
        this.itemCountPerPage = itemCountPerPage;
    }

    public void start() {
        if (!isInternetAvailable())
            return;
        getRetrofit().GetContentsV3(journeyId, indexPage, itemCountPerPage).enqueue(this);
    }
}
