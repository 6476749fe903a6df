/*
 * Tells the API that the privacy policy was approved. The call carries no request model, so the
 * task needs only start.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;

public class PostPrivacyPolicyApprovedTask extends BaseApiCallTask {

    public PostPrivacyPolicyApprovedTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start()
    {
        // Offline, no approval is sent.
        if (!super.isInternetAvailable()) return;
        super.getRetrofit().PostPrivacyPolicyApprove().enqueue(this);
    }

}
