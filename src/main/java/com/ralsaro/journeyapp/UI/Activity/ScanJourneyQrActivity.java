/*
 * Shows a full-screen embedded ZXing scanner titled with the scan-QR string. A CaptureManager runs
 * the scan and returns the result to whoever launched the activity. Each lifecycle step is
 * forwarded to the CaptureManager, and key presses go to the scanner view first. The launching
 * intent supplies the scan options.
 */
package com.ralsaro.journeyapp.UI.Activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.ralsaro.journeyapp.R;

public class ScanJourneyQrActivity extends AppCompatActivity {

    private DecoratedBarcodeView barcodeScannerView;
    private CaptureManager capture;
    private LinearLayout pnlToolbarBack;
    private boolean isFlashLightOn = false;
    TextView txtToolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_journey_qr);

        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        barcodeScannerView = (DecoratedBarcodeView)findViewById(R.id.zxing_barcode_scanner);
        pnlToolbarBack = (LinearLayout) findViewById(R.id.pnlToolbarBack);

        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);

        //normal scan:
        capture = new CaptureManager(this, barcodeScannerView);
        // This reads the scan options from the intent and any saved scanner state. It has to
        // happen before decode() starts scanning.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        // decode() begins a single scan. When a code is read, the CaptureManager delivers the
        // result and finishes this activity.
        capture.decode();

        pnlToolbarBack.setOnClickListener(PnlBack_Click());
        txtToolbarTitle.setText(getString(R.string.ScanQr));
    }

    /**
     * The back panel reuses onBackPressed, so a tap behaves exactly like the system back key.
     */
    View.OnClickListener PnlBack_Click(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These forwarded calls are what open and release the camera. Without them, the camera
        // would remain held after the activity left the foreground.
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the scanner's state so that initializeFromIntent can pick it up again after the
        // activity is recreated.
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the scanner view handles, such as the volume keys for the torch, are consumed
        // there. All other keys fall through to the default handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
