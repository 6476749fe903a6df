/*
 * Sends a registration code string to the API. setRequest stores the code, and start passes it to
 * the service unchanged, with no trimming or validation here.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;

public class PostRegisterCodeTask extends BaseApiCallTask {

    private String code;

    public PostRegisterCodeTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start()
    {
        if (!super.isInternetAvailable()) return;
        // If setRequest was skipped, the code field is still null when passed here.
        super.getRetrofit().PostRegisterCode(code).enqueue(this);
    }

    public PostRegisterCodeTask setRequest(String code) {
        this.code = code;
        return this;
    }
}
