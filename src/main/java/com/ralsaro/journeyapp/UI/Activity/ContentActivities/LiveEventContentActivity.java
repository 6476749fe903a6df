package com.ralsaro.journeyapp.UI.Activity.ContentActivities;

import android.view.View;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.PopupListener;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.ContentResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.LiveEventModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.GetContentTask;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.InternalVideoActivity.InternalVideoActivity;
import com.ralsaro.journeyapp.Utils.PopupUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;

/**
 * Plays the content's live event stream. An event whose stream URL is still missing after a
 * refetch shows a popup and closes the screen.
 */
public class LiveEventContentActivity extends InternalVideoActivity {

    private final LiveEventContentActivity activity = this;

    @Override
    public void initializeUI() {
        if (hasUrl(content.getLive_event())) {
            super.initializeUI();
            return;
        }

        pnlLoading.setVisibility(View.VISIBLE);
        GetContentTask task = new GetContentTask(activity, new ApiCallListener() {
            @Override
            public void OnSuccess(Object result) {
                LiveEventModel liveEvent = ((ContentResultModel) result).getData().getLive_event();
                if (!hasUrl(liveEvent)) {
                    showInfoAndFinish(R.string.LiveEventNotReady);
                    return;
                }
                content.setLive_event(liveEvent);
                LiveEventContentActivity.super.initializeUI();
            }

            @Override
            public void OnError(BaseResultModel result) {
                showInfoAndFinish(R.string.LiveEventNotReady);
            }
        });
        task.setRequest(content.getId());
        task.setToken(SaveLoadUtil.getUser(activity).getAuthToken());
        task.start();
    }

    @Override
    protected String getVideoUrl() {
        return content.getLive_event().getUrl();
    }

    private boolean hasUrl(LiveEventModel liveEvent) {
        return liveEvent.getUrl() != null && !liveEvent.getUrl().equals("");
    }

    private void showInfoAndFinish(int messageResId) {
        pnlLoading.setVisibility(View.GONE);
        PopupUtil.showPopUp(activity, getString(R.string.item_live), getString(messageResId), getString(R.string.OK), new PopupListener() {
            @Override
            public void Accept_Clicked() {
            }

            @Override
            public void Close_Clicked() {
            }

            @Override
            public void Dismiss() {
                finish();
            }
        });
    }
}
