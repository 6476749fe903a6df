/*
 * Passes a batch of analytics requests to SaveLoadUtil.updateSubmitAnalyticsOnError on a
 * background thread. It returns nothing, and onPostExecute does nothing.
 */
package com.ralsaro.journeyapp.Tasks.UI;

import android.content.Context;
import android.os.AsyncTask;

import com.ralsaro.journeyapp.Models.RequestModels.PostContentAnalyticsRequestModel;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SaveAnalyticsErrorTask extends AsyncTask<Void, Void, PostContentAnalyticsRequestModel> {

    private final WeakReference<Context> contextWeak;
    private final ArrayList<PostContentAnalyticsRequestModel> requests;

    public SaveAnalyticsErrorTask(WeakReference<Context> contextWeak, ArrayList<PostContentAnalyticsRequestModel> requests) {
        this.contextWeak = contextWeak;
        this.requests = requests;
    }

    protected PostContentAnalyticsRequestModel doInBackground(Void... voids) {
        // If the Context has been collected, get() yields null and that null is passed on.
        SaveLoadUtil.updateSubmitAnalyticsOnError(contextWeak.get(), requests);
        return null;
    }
    protected void onPostExecute(final PostContentAnalyticsRequestModel model) {
    }
}
