/*
 * Requests development-plan nudge samples with a DevPlanNudgeSamplesRequestModel; the caller
 * chains setRequest and start, and the response goes to callback code inherited from
 * BaseApiCallTask.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.DevPlanNudgeSamplesRequestModel;

public class GetNudgeSamplesTask extends BaseApiCallTask {
    /**
     * Null until setRequest runs; start sends whatever it holds.
     */
    private DevPlanNudgeSamplesRequestModel request;

    public GetNudgeSamplesTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    public void start() {
        if(!isInternetAvailable())
            return;

        getRetrofit().GetNudgeSamples(request).enqueue(this);
    }

    public GetNudgeSamplesTask setRequest(DevPlanNudgeSamplesRequestModel request) {
        this.request = request;
        return this;
    }
}
