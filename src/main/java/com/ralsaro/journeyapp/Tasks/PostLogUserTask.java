/*
 * Posts a user log model to the API. setRequest stores the model, and start checks connectivity
 * and then queues the call with this task as its callback.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.Log.LogUserRequestModel;
import com.ralsaro.journeyapp.Utils.InternetUtil;

public class PostLogUserTask extends BaseApiCallTask {
    private LogUserRequestModel request;

    public PostLogUserTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start()
    {
        // Checks connectivity through InternetUtil with the inherited context instead of the base
        // class helper. The effect is the same early return when offline.
        if (!InternetUtil.isInternetAvailable(context)) return;
        super.getRetrofit().PostUserLog(request).enqueue(this);
    }

    public PostLogUserTask setRequest(LogUserRequestModel request) {
        this.request = request;
        return this;
    }
}
