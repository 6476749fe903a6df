/*
 * Posts a knowledge-requirement-manager model to the API. Unlike most sibling tasks, its model
 * type comes from the Models package rather than RequestModels. The flow is otherwise the usual
 * one: setRequest, then start, then a queued call back to this task.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.KnowledgeRequirementManagerRequestModel;

public class PostKnowledgeRequirementManagerTask extends BaseApiCallTask {

    private KnowledgeRequirementManagerRequestModel request;

    public PostKnowledgeRequirementManagerTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start()
    {
        // Without a connection, start exits before touching the service.
        if (!super.isInternetAvailable()) return;
        super.getRetrofit().PostKnowledgeRequirementManager(request).enqueue(this);
    }

    public PostKnowledgeRequirementManagerTask setRequest(KnowledgeRequirementManagerRequestModel request) {
        this.request = request;
        return this;
    }
}
