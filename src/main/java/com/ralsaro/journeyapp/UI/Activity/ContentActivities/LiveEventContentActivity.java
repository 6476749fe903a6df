package com.ralsaro.journeyapp.UI.Activity.ContentActivities;

import android.view.View;
import android.widget.EditText;

import com.ralsaro.journeyapp.Interfaces.ApiCallListener;
import com.ralsaro.journeyapp.Interfaces.PopupListener;
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.ContentResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.LiveEventModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Tasks.GetContentTask;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.InternalVideoActivity.InternalVideoActivity;
import com.ralsaro.journeyapp.Utils.ChatHelperModel;
import com.ralsaro.journeyapp.Utils.PopupUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;

/**
 * Plays the content's live event stream, with the event's chat below it. An event whose stream URL
 * is still missing after a refetch shows a popup and closes the screen.
 */
public class LiveEventContentActivity extends InternalVideoActivity {

    private final LiveEventContentActivity activity = this;
    private ChatHelperModel chatHelper;

    @Override
    public void initializeUI() {
        if (hasUrl(content.getLive_event())) {
            super.initializeUI();
            initializeChat();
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
                initializeChat();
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

    private void initializeChat() {
        findViewById(R.id.imgThumbnail).setVisibility(View.GONE);
        findViewById(R.id.pnlChat).setVisibility(View.VISIBLE);
        chatHelper = new ChatHelperModel(activity, content.getId());
        EditText editComment = findViewById(R.id.editComment);
        findViewById(R.id.btnSendComment).setOnClickListener(v -> {
            String comment = editComment.getText().toString().trim();
            if (comment.isEmpty()) return;
            chatHelper.addComment(comment);
            editComment.setText("");
        });
    }

    @Override
    protected void onDestroy() {
        if (chatHelper != null) chatHelper.onDestroy();
        super.onDestroy();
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
