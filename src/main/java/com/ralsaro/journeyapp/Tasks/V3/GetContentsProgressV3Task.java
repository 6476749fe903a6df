/*
 * Asks the API for one page of content progress. The page index and page size set in the
 * constructor are sent through GetContentsProgress. The task itself is passed as the Retrofit
 * callback, so the response arrives asynchronously on its callback methods.
 */
package com.ralsaro.journeyapp.Tasks.V3;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Tasks.BaseApiCallTask;

public class GetContentsProgressV3Task extends BaseApiCallTask {

    private int indexPage;
    private final int itemCountPerPage;

    public GetContentsProgressV3Task(Context c, int indexPage, int itemCountPerPage, ApiCallListener listener) {
        super(c, listener);

        this.indexPage = indexPage;
        this.itemCountPerPage = itemCountPerPage;
    }

    public void start() {
        // When no connection is available, start() returns before any request is built or
        // enqueued.
        if (!isInternetAvailable())
            return;
        getRetrofit().GetContentsProgress(indexPage, itemCountPerPage).enqueue(this);
    }
}
