/*
 * Loads the stored analytics submit requests on a background thread through SaveLoadUtil and
 * passes the list to a UiTaskListener on the main thread.
 */
package com.ralsaro.journeyapp.Tasks.UI;

import android.content.Context;
import android.os.AsyncTask;

import com.ralsaro.journeyapp.Interfaces.UiTaskListener;
import com.ralsaro.journeyapp.Models.RequestModels.PostContentAnalyticsRequestModel;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GetSubmitAnalyticsRequestsTask extends AsyncTask<Void, Void, ArrayList<PostContentAnalyticsRequestModel>> {

    private final WeakReference<Context> contextWeak;
    private final UiTaskListener listener;

    public GetSubmitAnalyticsRequestsTask(WeakReference<Context> contextWeak, UiTaskListener listener) {
        this.contextWeak = contextWeak;
        this.listener = listener;
    }

    protected ArrayList<PostContentAnalyticsRequestModel> doInBackground(Void... voids) {
        // If the Context has been collected, get() yields null and that null is passed to
        // SaveLoadUtil as is.
        return SaveLoadUtil.getSubmitAnalyticsRequests(contextWeak.get());
    }

    protected void onPostExecute(final ArrayList<PostContentAnalyticsRequestModel> models) {
        listener.onFinish(models);
    }
}
