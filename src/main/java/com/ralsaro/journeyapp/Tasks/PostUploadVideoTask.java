/*
 * Posts a video-upload request model to the API. setRequest stores the model, and start sends it
 * and queues the call back to this task.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.PostUploadVideoRequestModel;

public class PostUploadVideoTask extends BaseApiCallTask {

    private PostUploadVideoRequestModel request;

    public PostUploadVideoTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start()
    {
        // When offline, start exits and nothing is sent.
        if (!super.isInternetAvailable()) return;
        super.getRetrofit().PostUploadVideo(request).enqueue(this);
    }

    public PostUploadVideoTask setRequest(PostUploadVideoRequestModel request) {
        this.request = request;
        return this;
    }
}
