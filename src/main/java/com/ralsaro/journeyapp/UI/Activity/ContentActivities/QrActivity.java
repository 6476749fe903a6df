package com.ralsaro.journeyapp.UI.Activity.ContentActivities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.ScanJourneyQrActivity;
import com.ralsaro.journeyapp.Utils.CloseButtonHelper;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.ImageUtil;

/**
 * QR-connect content: shows the item and lets the user scan a code with the app's scanner
 * screen. A scanned code completes the item; a cancelled scan leaves it as it was.
 */
public class QrActivity extends BaseContentActivity {

    private final QrActivity activity = this;
    private CloseButtonHelper helperCloseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_qr);

        RoundedImageView imgThumbnail = findViewById(R.id.imgThumbnail);
        TextView txtTitle = findViewById(R.id.txtTitle);
        TextView lblDescription = findViewById(R.id.lblDescription);
        helperCloseButton = new CloseButtonHelper(activity);

        txtTitle.setText(content.getName());
        lblDescription.setText(content.getDescription());
        ImageUtil.loadImage(this, imgThumbnail, content.getItem_id(), content.getThumbnail_image());
        GeneralUtil.saveAnalytics(activity, content, 0, timerHandler, sessionUuid);

        findViewById(R.id.btnScanQr).setOnClickListener(v -> {
            IntentIntegrator integrator = new IntentIntegrator(activity);
            integrator.setCaptureActivity(ScanJourneyQrActivity.class);
            integrator.initiateScan();
        });
        findViewById(R.id.btnBug).setOnClickListener(onBtnBugClick());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null when the result is not the scanner's; null contents when the scan was cancelled.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result == null || result.getContents() == null)
            return;

        setContentProgress(100);
        GeneralUtil.saveAnalytics(activity, content, progress, timerHandler, sessionUuid);
        helperCloseButton.setProgress(progress);
        // setContentProgress holds progress at 84 until the item's duration has passed.
        if (progress >= 85)
            helperCloseButton.animateCompleted();
        showQuizOrRateDialog();
    }
}
