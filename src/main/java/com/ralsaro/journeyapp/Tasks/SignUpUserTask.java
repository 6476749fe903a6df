/*
 * Signs up a user through the API and can show a loading view while the call is pending. Chain
 * setRequest and, optionally, setLoading, then call start.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;
import android.view.View;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.SignUpUserRequestModel;

public class SignUpUserTask extends BaseApiCallTask {

    private SignUpUserRequestModel request;

    public SignUpUserTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start()
    {
        if (!super.isInternetAvailable()) return;

        // Shows the inherited loading view only when one was set beforehand, and only after the
        // connectivity check has passed.
        if(pnlLoading != null)
            pnlLoading.setVisibility(View.VISIBLE);

        super.getRetrofit().SignUpUser(request).enqueue(this);
    }

    public SignUpUserTask setRequest(SignUpUserRequestModel request) {
        this.request = request;
        return this;
    }

    /**
     * Takes any View, which is broader than the LinearLayout accepted by the demo sign-up task.
     */
    public SignUpUserTask setLoading(View pnlLoading)
    {
        this.pnlLoading = pnlLoading;
        return this;
    }
}
