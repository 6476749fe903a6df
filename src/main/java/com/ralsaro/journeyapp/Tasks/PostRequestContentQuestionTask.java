/*
 * Posts a content-question request model to the API. Callers chain setRequest and start, and the
 * queued call answers to this task through its inherited callback.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.RequestContentQuestionRequestModel;

public class PostRequestContentQuestionTask extends BaseApiCallTask {

    private RequestContentQuestionRequestModel request;

    public PostRequestContentQuestionTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start()
    {
        // Without a connection, the request is never queued.
        if (!super.isInternetAvailable()) return;
        super.getRetrofit().PostRequestContentQuestion(request).enqueue(this);
    }

    public PostRequestContentQuestionTask setRequest(RequestContentQuestionRequestModel request)
    {
        this.request = request;
        return this;
    }
}
