/*
 * Builds one analytics request for a viewed content on a background thread and stores it through
 * SaveLoadUtil for later submission. The duration comes from the timer's total seconds and the
 * activity date from its start time. onPostExecute does nothing.
 */
package com.ralsaro.journeyapp.Tasks.UI;

import android.content.Context;
import android.os.AsyncTask;

import com.ralsaro.journeyapp.Models.RequestModels.PostContentAnalyticsRequestModel;
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;
import com.ralsaro.journeyapp.Utils.StringUtil;
import com.ralsaro.journeyapp.Utils.TimerHandlerModel;

import java.lang.ref.WeakReference;

public class SaveAnalyticsTask extends AsyncTask<Void, Void, PostContentAnalyticsRequestModel> {

    private final WeakReference<Context> contextWeak;
    private final ContentModel content;
    private final int progress;
    private final TimerHandlerModel timerHandler;
    private final String uuid;

    public SaveAnalyticsTask(WeakReference<Context> contextWeak, ContentModel content, int progress, TimerHandlerModel timerHandler, String uuid) {
        this.contextWeak = contextWeak;
        this.content = content;
        this.progress = progress;
        this.timerHandler = timerHandler;
        this.uuid = uuid;
    }

    protected PostContentAnalyticsRequestModel doInBackground(Void... voids) {

        Context context = contextWeak.get();
        // The timer must already hold its total seconds and start time, since both are read here
        // and below.
        String duration= StringUtil.secondsToTimeString(timerHandler.getTotalSeconds());
        int journeyItemId = content.getJourney_item_id();
        PostContentAnalyticsRequestModel model = new PostContentAnalyticsRequestModel();
        model.setJourneyItemId(journeyItemId);
        // The uuid ties this request to one content session.
        model.setContentSessionUUID(uuid);
        model.setProgress(progress);
        // Platform 1 is sent in every request built here.
        model.setPlatform(1);
        // The notification referer is always empty here.
        model.setNotificationReferer("");
        // The enum's ordinal is stored, so reordering NotificationType's constants changes the
        // value sent.
        model.setNotificationType(content.getNotificationType().ordinal());
        model.setDuration(duration);
        model.setRating(content.getUser_rating());
        model.setActivityDate(StringUtil.getDateAndTimeForLogBackend(timerHandler.getDtStart()));

        SaveLoadUtil.saveSubmitAnalyticsRequest(context, model);

        return null;
    }
    protected void onPostExecute(final PostContentAnalyticsRequestModel model) {
    }
}
