/*
 * Requests development-plan skill samples with the model stored by setRequest; the result arrives
 * through callback code inherited from BaseApiCallTask.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.GetDevelopmentPlanRequestModel;

public class GetDevPlanSkillSamplesTask extends BaseApiCallTask {
    private GetDevelopmentPlanRequestModel request;

    public GetDevPlanSkillSamplesTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    public void start() {
        if(!isInternetAvailable())
            return;

        // The field is read here, so setRequest must come first; otherwise null is passed.
        getRetrofit().GetDevelopmentPlanSkillSamples(request).enqueue(this);
    }

    public GetDevPlanSkillSamplesTask setRequest(GetDevelopmentPlanRequestModel request) {
        this.request = request;
        return this;
    }
}
