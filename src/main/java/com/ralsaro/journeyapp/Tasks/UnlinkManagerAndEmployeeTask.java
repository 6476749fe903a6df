/*
 * Asks the API to unlink a manager and an employee. The model is stored with setRequest, and start
 * shows the inherited loading panel, if one is set, before queuing the call back to this task.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;
import android.view.View;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.UnlinkManagerAndEmployeeRequestModel;

public class UnlinkManagerAndEmployeeTask extends BaseApiCallTask {

    private UnlinkManagerAndEmployeeRequestModel request;

    public UnlinkManagerAndEmployeeTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start()
    {
        if (!super.isInternetAvailable()) return;

        // This class has no setter for the panel, so it appears only if the inherited field was
        // assigned elsewhere.
        if(pnlLoading != null)
            pnlLoading.setVisibility(View.VISIBLE);

        super.getRetrofit().UnlinkManagerAndEmployee(request).enqueue(this);
    }

    public UnlinkManagerAndEmployeeTask setRequest(UnlinkManagerAndEmployeeRequestModel request) {
        this.request = request;
        return this;
    }
}
