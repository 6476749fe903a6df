/*
 * Posts a checklist result; start checks connectivity, shows the loading panel if one is set, and
 * queues the call with this task as its callback.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;
import android.view.View;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.Checklist.ChecklistResultRequestModel;

public class PostChecklistResultTask extends BaseApiCallTask {
    private ChecklistResultRequestModel request;

    public PostChecklistResultTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    @Override
    public void start() {
        if(!isInternetAvailable())
            return;

        // No setter here assigns pnlLoading, so the panel appears only if it was set outside this
        // class.
        if(pnlLoading != null)
            pnlLoading.setVisibility(View.VISIBLE);

        getRetrofit().PostChecklistResult(request).enqueue(this);
    }

    public PostChecklistResultTask setRequest(ChecklistResultRequestModel request) {
        this.request = request;
        return this;
    }
}
