/*
 * Sends a key-contact check to the API by wrapping its request model. Call setRequest before
 * start, because start reads the stored field, which would otherwise still be null.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.PostKeyContactCheckRequestModel;

public class PostKeyContactCheckTask extends BaseApiCallTask {

    private PostKeyContactCheckRequestModel request;

    public PostKeyContactCheckTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start()
    {
        if (!super.isInternetAvailable()) return;
        // The task itself is passed to enqueue, so the response arrives through the callback
        // methods it inherits.
        super.getRetrofit().PostKeyContactChecked(request).enqueue(this);
    }

    public PostKeyContactCheckTask setRequest(PostKeyContactCheckRequestModel request) {
        this.request = request;
        return this;
    }
}
