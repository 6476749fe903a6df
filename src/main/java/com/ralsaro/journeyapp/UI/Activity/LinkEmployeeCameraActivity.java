/*
 * Shows a full-screen embedded ZXing barcode scanner under a toolbar titled with the link-employee
 * string. A CaptureManager drives decoding and hands the scan result back to the caller. The
 * activity forwards each lifecycle step to the CaptureManager and passes key presses to the
 * scanner view. It must be started with an intent the CaptureManager can read.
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

public class LinkEmployeeCameraActivity extends AppCompatActivity {

    private DecoratedBarcodeView barcodeScannerView;
    private CaptureManager capture;
    private LinearLayout pnlToolbarBack;
    private boolean isFlashLightOn = false;
    private TextView txtToolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_employee_camera);

        barcodeScannerView = (DecoratedBarcodeView)findViewById(R.id.zxing_barcode_scanner);
        pnlToolbarBack = (LinearLayout) findViewById(R.id.pnlToolbarBack);
        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);

        //normal scan:
        capture = new CaptureManager(this, barcodeScannerView);
        // This call reads the scan options from the launching intent and restores any saved state.
        // It must run before decode() so that the options are in effect for the first scan.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        // decode() starts a single scan. The CaptureManager returns its result and closes the
        // activity once a code is read.
        capture.decode();

        pnlToolbarBack.setOnClickListener(PnlBack_Click());
        txtToolbarTitle.setText(getString(R.string.linkEmployee));
    }

    /**
     * The toolbar back panel goes through onBackPressed, so it leaves the screen the same way as
     * the system back key.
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
        // The camera is opened and released only through these forwarded calls. If any forwarding
        // call were removed, the camera would stay held after the activity left the foreground.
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
        // Keeps the scanner's own state so that initializeFromIntent can restore it after
        // recreation.
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view handles its keys first, such as the volume keys that switch the torch.
        // Any key it does not consume goes to the normal activity handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
