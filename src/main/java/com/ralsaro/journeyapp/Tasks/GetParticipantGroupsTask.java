/*
 * Requests participant groups using a model set through setRequest; start skips the call offline
 * and otherwise queues it with the task itself as callback.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Models.RequestModels.ParticipantGroupsRequestModel;

public class GetParticipantGroupsTask extends BaseApiCallTask {
    /**
     * Package-private, so code in the same package can also assign it directly.
     */
    ParticipantGroupsRequestModel request;

    public GetParticipantGroupsTask(Context context, ApiCallListener listener) {
        super(context, listener);
    }

    public void start() {
        if(!isInternetAvailable())
            return;

        getRetrofit().GetParticipantGroups(request).enqueue(this);
    }

    public GetParticipantGroupsTask setRequest(ParticipantGroupsRequestModel request) {
        this.request = request;
        return this;
    }
}
