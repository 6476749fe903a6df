/*
 * Calls CheckImageFileExist with a type and a file name set together by setRequest; the reply
 * reaches callback code inherited from BaseApiCallTask.
 */
package com.ralsaro.journeyapp.Tasks;

import android.content.Context;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;

public class GetIsFileNameExistTask extends BaseApiCallTask {
    private String type, fileName;

    public GetIsFileNameExistTask(Context cxt, ApiCallListener listener) {
        super(cxt, listener);
    }

    public void start() {
        if(!isInternetAvailable())
            return;

        getRetrofit().CheckImageFileExist(type, fileName).enqueue(this);
    }

    /**
     * Both strings are set in one call and stay null until it runs.
     */
    public GetIsFileNameExistTask setRequest(String type, String fileName) {
        this.type = type;
        this.fileName = fileName;
        return this;
    }
}
