/*
 * Posts a ClarifySkillRequestModel set through setRequest; start queues it only when
 * isInternetAvailable reports a connection, and the response goes to callback code inherited from
 * BaseApiCallTask.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.ClarifySkill.ClarifySkillRequestModel;

public class PostClarifySkillTask extends BaseApiCallTask {

    private ClarifySkillRequestModel request;

    public PostClarifySkillTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    public void start() {
        if(!isInternetAvailable())
            return;

        // Passes null if setRequest was skipped.
        getRetrofit().PostClarifySkill(request).enqueue(this);
    }

    public PostClarifySkillTask setRequest(ClarifySkillRequestModel request) {
        this.request = request;
        return this;
    }
}
