/*
 * Fetches skills using the GetSkillsRequestModel set by setRequest; start queues the call only
 * when a connection is reported, with this task as the callback.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.GetSkillsRequestModel;

public class GetSkillsTask extends BaseApiCallTask {
    private GetSkillsRequestModel request;

    public GetSkillsTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    public void start() {
        if(!isInternetAvailable())
            return;

        // Null is passed if setRequest was skipped.
        getRetrofit().GetSkills(request).enqueue(this);
    }

    public GetSkillsTask setRequest(GetSkillsRequestModel request) {
        this.request = request;
        return this;
    }
}
