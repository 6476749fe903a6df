/*
 * Submits a new-password request; setRequest and setLoading store the model and an optional
 * loading view, and start shows that view before queuing the call with this task as callback.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;
import android.view.View;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.NewPasswordRequestModel;

public class NewPasswordTask extends BaseApiCallTask {
    private NewPasswordRequestModel request;

    public NewPasswordTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    @Override
    public void start() {
        if(!isInternetAvailable())
            return;

        // Skipped when no view was set; this class shows the view but never hides it.
        if(pnlLoading != null)
            pnlLoading.setVisibility(View.VISIBLE);

        getRetrofit().NewPassword(request).enqueue(this);
    }

    public NewPasswordTask setRequest(NewPasswordRequestModel request) {
        this.request = request;
        return this;
    }

    public NewPasswordTask setLoading(View pnlLoading){
        this.pnlLoading = pnlLoading;
        return this;
    }
}
