/*
 * Applies a server response to the stored analytics on a background thread. Requests in the
 * success list are removed from storage, and the failed list is passed to SaveLoadUtil to update
 * the stored failures.
 */
package com.ralsaro.journeyapp.Tasks.UI;

import android.content.Context;
import android.os.AsyncTask;

import com.ralsaro.journeyapp.Models.RequestModels.PostContentAnalyticsRequestModel;
import com.ralsaro.journeyapp.Models.ResultModels.Analytic.AnalyticsResultModel;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;

import java.lang.ref.WeakReference;

public class SaveAnalyticsResultTask extends AsyncTask<Void, Void, PostContentAnalyticsRequestModel> {

    private final WeakReference<Context> contextWeak;
    private final Object object;

    public SaveAnalyticsResultTask(WeakReference<Context> contextWeak, Object object) {
        this.contextWeak = contextWeak;
        this.object = object;
    }

    protected PostContentAnalyticsRequestModel doInBackground(Void... voids) {
        Context context = contextWeak.get();
        // object must be an AnalyticsResultModel or this cast throws ClassCastException; getData
        // must also return non-null for the next two lines.
        AnalyticsResultModel model = (AnalyticsResultModel)object;
        SaveLoadUtil.removeAnalyticsRequests(context, model.getData().getSuccess_list());
        SaveLoadUtil.updateSubmitAnalyticsRequestFailedList(context, model.getData().getFailed_list());
        GeneralUtil.JRNPrint("Submit Content Analytics Finish - Success");
        return null;
    }
    protected void onPostExecute(final PostContentAnalyticsRequestModel model) {
    }
}
