/*
 * Builds a screen showing one content item's web page and turns the page's completion signal into
 * item progress. onCreate finds the views and the close-button helper, then initializeUI records
 * the opening, configures the WebView, registers the script bridge, shows the loading panel and
 * loads the page. A completion call from the page goes through the bridge listener to onCompleted
 * on the UI thread. onCompleted sets progress, records it, updates the close button and offers the
 * quiz or rating.
 */
package com.ralsaro.journeyapp.UI.Activity.ContentActivities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsaro.journeyapp.Interfaces.WebViewContentAppInterface;
import com.ralsaro.journeyapp.Interfaces.WebViewContentAppInterfaceListener;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Utils.CloseButtonHelper;
import com.ralsaro.journeyapp.Utils.GeneralUtil;

/**
 * Opens any content with open_webview == 1 as the page at its content_url (external_url when it
 * has none: links, external articles, videos and books). The page reports
 * completion through the "JSBridge" interface, which completes the item.
 */
public class WebViewActivity extends BaseContentActivity {

    private final WebViewActivity activity = this;
    private WebView webView;
    private View pnlLoading;
    private CloseButtonHelper helperCloseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_content);

        webView = findViewById(R.id.webView);
        pnlLoading = findViewById(R.id.pnlLoading);
        helperCloseButton = new CloseButtonHelper(activity);

        initializeUI();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeUI() {
        // Recorded with progress 0 before anything loads, so the visit is counted even if the page
        // never finishes.
        GeneralUtil.saveAnalytics(activity, content, 0, timerHandler, sessionUuid);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Hides the loading panel once a page finishes; it is never shown again for later
        // navigations inside the page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pnlLoading.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        webView.addJavascriptInterface(new WebViewContentAppInterface(new WebViewContentAppInterfaceListener() {
            @Override
            public void onContentCompleted() {
                // Script calls arrive off the UI thread.
                runOnUiThread(() -> onCompleted());
            }

            @Override
            public void onClose() {
                // Closing from the page only ends the screen; no progress is recorded.
                finish();
            }
        }), "JSBridge");

        pnlLoading.setVisibility(View.VISIBLE);
        // A null or empty content_url falls back to external_url.
        String url = content.getContent_url();
        webView.loadUrl(TextUtils.isEmpty(url) ? content.getExternal_url() : url);
    }

    private void onCompleted() {
        setContentProgress(100);
        GeneralUtil.saveAnalytics(activity, content, progress, timerHandler, sessionUuid);
        helperCloseButton.setProgress(progress);
        // setContentProgress holds progress at 84 until the item's duration has passed.
        if (progress >= 85)
            helperCloseButton.animateCompleted();
        showQuizOrRateDialog();
    }
}
