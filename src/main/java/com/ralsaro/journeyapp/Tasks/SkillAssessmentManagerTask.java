/*
 * Posts a skill assessment model through the service's PostSkillAssessmentManager call. setRequest
 * stores the model that start sends, and the queued call answers to this task.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.SkillRequirement.SkillAssessmentRequestModel;

public class SkillAssessmentManagerTask extends BaseApiCallTask {

    private SkillAssessmentRequestModel request;

    public SkillAssessmentManagerTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start()
    {
        // Returns early while offline, so nothing is queued.
        if (!super.isInternetAvailable()) return;
        super.getRetrofit().PostSkillAssessmentManager(request).enqueue(this);
    }

    public SkillAssessmentManagerTask setRequest(SkillAssessmentRequestModel request) {
        this.request = request;
        return this;
    }
}
