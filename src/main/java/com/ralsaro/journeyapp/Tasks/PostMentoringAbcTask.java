/*
 * Sends a MentoringAbc request model to the API. The caller sets the model with setRequest before
 * start, which checks connectivity and queues the call back to this task.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.MentoringAbcRequestModel;
import com.ralsaro.journeyapp.Utils.InternetUtil;

public class PostMentoringAbcTask extends BaseApiCallTask {

    private MentoringAbcRequestModel request;

    public PostMentoringAbcTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start()
    {
        // Calls InternetUtil directly with the inherited context. Offline, the call is skipped and
        // nothing is queued.
        if (!InternetUtil.isInternetAvailable(context)) return;
        super.getRetrofit().PostMentoringAbc(request).enqueue(this);
    }

    public PostMentoringAbcTask setRequest(MentoringAbcRequestModel request) {
        this.request = request;
        return this;
    }
}
