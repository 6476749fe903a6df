/*
 * Sends a manager-employee link request; start checks connectivity, shows the loading panel if
 * set, then queues the call with this task as callback.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;
import android.view.View;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.LinkManagerAndEmployeeRequestModel;

public class LinkManagerAndEmployeeTask extends BaseApiCallTask {
    private LinkManagerAndEmployeeRequestModel request;

    public LinkManagerAndEmployeeTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    @Override
    public void start() {
        if(!isInternetAvailable())
            return;

        // This class has no setLoading, so the panel appears only if pnlLoading was assigned
        // outside this class.
        if(pnlLoading != null)
            pnlLoading.setVisibility(View.VISIBLE);

        getRetrofit().LinkManagerAndEmployee(request).enqueue(this);
    }

    public LinkManagerAndEmployeeTask setRequest(LinkManagerAndEmployeeRequestModel request) {
        this.request = request;
        return this;
    }
}
