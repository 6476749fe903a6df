/*
 * Creates a live event through the API. The model stored by setRequest is sent by start, and the
 * queued call answers to this task.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.CreateLiveEventRequestModel;

public class PostLiveEventTask extends BaseApiCallTask {

    //region Variables
    CreateLiveEventRequestModel request;
    //endregion

    public PostLiveEventTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start() {
        // When there is no connection, the method returns without queuing.
        if (!super.isInternetAvailable()) return;

        super.getRetrofit().PostLiveEvent(request).enqueue(this);
    }

    public PostLiveEventTask setRequest(CreateLiveEventRequestModel request) {
        this.request = request;
        return this;
    }
}
