/*
 * Sends a delete request for a live event through the client from getRetrofit, using the model
 * stored by setRequest; the response reaches callback code inherited from BaseApiCallTask.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.DeleteLiveEventRequestModel;

public class DeleteLiveEventTask extends BaseApiCallTask {
    DeleteLiveEventRequestModel request;

    public DeleteLiveEventTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    public void start(){
        // With no connection, nothing is queued.
        if(!isInternetAvailable())
            return;

        getRetrofit().DeleteLiveEvent(request).enqueue(this);
    }

    public DeleteLiveEventTask setRequest(DeleteLiveEventRequestModel request) {
        this.request = request;
        return this;
    }
}
