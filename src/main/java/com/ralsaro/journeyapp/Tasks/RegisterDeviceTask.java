/*
 * Sends a RegisterFCMTokenRequestModel to the service's RegisterDevice call. The model is set with
 * setRequest before start, which queues the call with this task as its callback.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.RegisterFCMTokenRequestModel;

public class RegisterDeviceTask extends BaseApiCallTask {

    private RegisterFCMTokenRequestModel request;

    public RegisterDeviceTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start()
    {
        // No registration is attempted while offline.
        if (!super.isInternetAvailable()) return;
        super.getRetrofit().RegisterDevice(request).enqueue(this);
    }

    public RegisterDeviceTask setRequest(RegisterFCMTokenRequestModel request) {
        this.request = request;
        return this;
    }
}
