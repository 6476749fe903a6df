/*
 * Posts a PostCheckEmail model supplied through setRequest; start queues the call when a
 * connection is reported, and the reply is handled by callback code inherited from
 * BaseApiCallTask.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.PostCheckEmail;

public class PostCheckEmailTask extends BaseApiCallTask {
    /**
     * Null until set.
     */
    private PostCheckEmail request;

    public PostCheckEmailTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    @Override
    public void start() {
        if(!isInternetAvailable())
            return;

        getRetrofit().PostCheckEmail(request).enqueue(this);
    }

    public PostCheckEmailTask setRequest(PostCheckEmail request) {
        this.request = request;
        return this;
    }
}
