package com.ralsaro.journeyapp.Models.UploadVideo;

import android.widget.ProgressBar;
import com.ralsaro.journeyapp.Views.MyBottomSheetDialog;

/**
 * The open upload popup and its progress bar.
 */
public class UploadVideoPopUpHolderModel {

    private MyBottomSheetDialog popupVideo;
    private ProgressBar progressVideoUpload;

    public MyBottomSheetDialog getPopupVideo() {
        return popupVideo;
    }

    public void setPopupVideo(MyBottomSheetDialog popupVideo) {
        this.popupVideo = popupVideo;
    }

    public ProgressBar getProgressVideoUpload() {
        return progressVideoUpload;
    }

    public void setProgressVideoUpload(ProgressBar progressVideoUpload) {
        this.progressVideoUpload = progressVideoUpload;
    }
}
