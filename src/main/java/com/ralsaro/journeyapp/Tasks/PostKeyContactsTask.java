/*
 * Posts key contacts to the API. The model stored by setRequest is sent when start runs, and the
 * answer comes back to this task as the enqueue callback.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.PostKeyContactRequestModel;

public class PostKeyContactsTask extends BaseApiCallTask {

    private PostKeyContactRequestModel request;

    public PostKeyContactsTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start()
    {
        // Uses the base class's connectivity check, so nothing leaves the device while offline.
        if (!super.isInternetAvailable()) return;
        super.getRetrofit().PostKeyContacts(request).enqueue(this);
    }

    public PostKeyContactsTask setRequest(PostKeyContactRequestModel request) {
        this.request = request;
        return this;
    }
}
