/*
 * Posts a feedback model to the API. setRequest stores the model and returns the task for
 * chaining, and start hands the model to the service and queues the call back to this task.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.PostFeedbackRequestModel;

public class PostFeedbackTask extends BaseApiCallTask {

    private PostFeedbackRequestModel request;

    public PostFeedbackTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start()
    {
        // With no connection, start just returns and no call is made.
        if (!super.isInternetAvailable()) return;
        super.getRetrofit().PostFeedback(request).enqueue(this);
    }

    public PostFeedbackTask setRequest(PostFeedbackRequestModel request) {
        this.request = request;
        return this;
    }
}
