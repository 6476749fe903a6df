/*
 * Posts a skill-requirement model to the API. The model stored by setRequest is handed to the
 * service by start, and the queued call responds to this task.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.SkillRequirement.SkillRequirementRequestModel;

public class PostSkillRequirementsTask extends BaseApiCallTask {

    private SkillRequirementRequestModel request;

    public PostSkillRequirementsTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start()
    {
        // Start does nothing further while offline.
        if (!super.isInternetAvailable()) return;
        super.getRetrofit().PostSkillRequirements(request).enqueue(this);
    }

    public PostSkillRequirementsTask setRequest(SkillRequirementRequestModel request) {
        this.request = request;
        return this;
    }
}
