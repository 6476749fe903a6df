/*
 * Sends a knowledge-requirement-check model through the service's PostKnowledgeRequirementChecked
 * call. The model must be set with setRequest first, since start reads only the stored field and
 * queues the call with this task as its callback.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.PostKnowledgeRequirementCheckRequestModel;

public class PostKnowledgeRequirementCheckTask extends BaseApiCallTask {

    private PostKnowledgeRequirementCheckRequestModel request;

    public PostKnowledgeRequirementCheckTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start()
    {
        // An offline device gets an early return, with no request queued and no callback invoked
        // from here.
        if (!super.isInternetAvailable()) return;
        super.getRetrofit().PostKnowledgeRequirementChecked(request).enqueue(this);
    }

    public PostKnowledgeRequirementCheckTask setRequest(PostKnowledgeRequirementCheckRequestModel request) {
        this.request = request;
        return this;
    }
}
