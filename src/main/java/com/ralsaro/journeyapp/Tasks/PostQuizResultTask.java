/*
 * Posts a quiz result model to the API. setRequest stores it for start, which queues the call and
 * returns the response to this task.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.Quiz.QuizResultRequestModel;

public class PostQuizResultTask extends BaseApiCallTask {

    private QuizResultRequestModel request;

    public PostQuizResultTask(Context context, ApiCallListener listener) {
        super(context, listener);
    }

    @Override
    public void start() {
        // Returns early when the device is offline.
        if (!super.isInternetAvailable()) return;

        super.getRetrofit().PostQuizResult(request).enqueue(this);
    }

    public PostQuizResultTask setRequest(QuizResultRequestModel request) {
        this.request = request;
        return this;
    }
}
