/*
 * Requests employee contents with a model supplied through setRequest, which returns the task so
 * the setup and start can be chained in one expression.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.GetEmployeeContentsRequestModel;

public class GetEmployeeContentsTask extends BaseApiCallTask {
    private GetEmployeeContentsRequestModel request;

    public GetEmployeeContentsTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    public void start() {
        if(!isInternetAvailable())
            return;

        // Passes null if setRequest was skipped.
        getRetrofit().GetEmployeeContents(request).enqueue(this);
    }

    public GetEmployeeContentsTask setRequest(GetEmployeeContentsRequestModel request) {
        this.request = request;
        return this;
    }
}
