/*
 * Sends a new-hire skill assessment model to the API. Note that the service method it calls is
 * PostSkillAssessmentNewHireManager. setRequest must run before start, whose call reports back to
 * this task.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.SkillAssessmentNewHireRequestModel;

public class PostSkillAssessmentNewHireTask extends BaseApiCallTask {

    private SkillAssessmentNewHireRequestModel request;

    public PostSkillAssessmentNewHireTask(Context context, ApiCallListener listener)
    {
        super(context, listener);
    }

    @Override
    public void start()
    {
        // An offline device returns here without queuing.
        if (!super.isInternetAvailable()) return;
        super.getRetrofit().PostSkillAssessmentNewHireManager(request).enqueue(this);
    }

    public PostSkillAssessmentNewHireTask setRequest(SkillAssessmentNewHireRequestModel request) {
        this.request = request;
        return this;
    }
}
