/*
 * Submits a forgot-password request: the caller chains setRequest and setLoading, then start shows
 * the optional loading panel and queues the call with this task as its callback.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.ForgotPasswordRequestModel;

public class ForgotPasswordTask extends BaseApiCallTask {
    private ForgotPasswordRequestModel request;

    public ForgotPasswordTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    @Override
    public void start() {
        if(!isInternetAvailable())
            return;

        // The panel is shown only after the connectivity check passes, so an offline start leaves
        // it untouched; this class never hides it.
        if(pnlLoading != null)
            pnlLoading.setVisibility(View.VISIBLE);

        getRetrofit().ForgotPassword(request).enqueue(this);
    }

    public ForgotPasswordTask setRequest(ForgotPasswordRequestModel request) {
        this.request = request;
        return this;
    }

    public ForgotPasswordTask setLoading(LinearLayout pnlLoading) {
        this.pnlLoading = pnlLoading;
        return this;
    }
}
