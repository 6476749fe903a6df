/*
 * Submits a login request: the caller chains setRequest and setLoading, and start shows that
 * loading view before queuing the call with this task as its callback.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;
import android.view.View;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.LoginRequestModel;

public class LoginTask extends BaseApiCallTask {
    private LoginRequestModel request;

    public LoginTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    @Override
    public void start() {
        if(!isInternetAvailable())
            return;

        // Shown only once the connectivity check passes; an offline start leaves the view
        // untouched.
        if(pnlLoading != null)
            pnlLoading.setVisibility(View.VISIBLE);

        getRetrofit().Login(request).enqueue(this);
    }

    public LoginTask setRequest(LoginRequestModel request) {
        this.request = request;
        return this;
    }

    public LoginTask setLoading(View pnlLoading){
        this.pnlLoading = pnlLoading;
        return this;
    }
}
