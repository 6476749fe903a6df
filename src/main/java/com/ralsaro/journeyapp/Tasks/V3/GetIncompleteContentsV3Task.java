/*
 * Asks the API for one page of contents that are not yet complete. The page index and per-page
 * count go to GetIncompleteContentsV3, and the task itself handles the asynchronous response.
 */
package com.ralsaro.journeyapp.Tasks.V3;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Tasks.BaseApiCallTask;

public class GetIncompleteContentsV3Task extends BaseApiCallTask {
    private int indexPage;
    private int perPageCount;

    public GetIncompleteContentsV3Task(Context c, int indexPage, int perPageCount, ApiCallListener listener) {
        super(c, listener);
        this.indexPage = indexPage;
        this.perPageCount = perPageCount;
    }


    public void start() {
        // Without a connection, start() returns and makes no call.
        if (!isInternetAvailable())
            return;
        getRetrofit().GetIncompleteContentsV3(indexPage, perPageCount).enqueue(this);
    }
}
