/*
 * Signs up a demo user through the API and can show a loading panel while the request runs. The
 * caller sets the model and, optionally, the panel, then calls start.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.SignUpDemoUserRequestModel;

public class SignUpDemoUserTask extends BaseApiCallTask {

    private SignUpDemoUserRequestModel request;

    public SignUpDemoUserTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start()
    {
        // The connectivity check comes first, so the loading panel is never shown for a request
        // that will not be sent.
        if (!super.isInternetAvailable()) return;

        // The panel is the inherited field; it is shown only if setLoading supplied one before
        // start.
        if(pnlLoading != null)
            pnlLoading.setVisibility(View.VISIBLE);

        super.getRetrofit().SignUpDemoUser(request).enqueue(this);
    }

    public SignUpDemoUserTask setRequest(SignUpDemoUserRequestModel request) {
        this.request = request;
        return this;
    }

    /**
     * Accepts only a LinearLayout and stores it in the inherited pnlLoading field for start to
     * use.
     */
    public SignUpDemoUserTask setLoading(LinearLayout pnlLoading)
    {
        this.pnlLoading = pnlLoading;
        return this;
    }
}
