/*
 * Reports a finished live event to the API. The caller chains setRequest with the finish model and
 * then start, and the queued call reports back to this task.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.LiveEventFinishRequestModel;

public class PostLiveEventFinishedTask extends BaseApiCallTask {

    //region Variables
    LiveEventFinishRequestModel request;
    //endregion

    public PostLiveEventFinishedTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start() {
        // Start does nothing while offline.
        if (!super.isInternetAvailable()) return;

        super.getRetrofit().PostLiveEventFinished(request).enqueue(this);
    }

    public PostLiveEventFinishedTask setRequest(LiveEventFinishRequestModel request) {
        this.request = request;
        return this;
    }
}
