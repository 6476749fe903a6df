/*
 * Sends a live-event update model to the API. The caller chains setRequest and start, and the
 * queued call reports back to this task.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.UpdateLiveEventRequestModel;

public class UpdateLiveEventTask extends BaseApiCallTask {

    //region Variables
    UpdateLiveEventRequestModel request;
    //endregion

    public UpdateLiveEventTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start() {
        // Offline, start returns and no update is sent.
        if (!super.isInternetAvailable()) return;

        super.getRetrofit().UpdateLiveEvent(request).enqueue(this);
    }

    public UpdateLiveEventTask setRequest(UpdateLiveEventRequestModel request) {
        this.request = request;
        return this;
    }
}
