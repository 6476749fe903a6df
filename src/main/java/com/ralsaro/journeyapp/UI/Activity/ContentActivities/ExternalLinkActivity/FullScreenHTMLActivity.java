/*
 * Shows an external link's page in an in-app WebView, with a user identifier added to the URL, and
 * records progress when the screen closes. onCreate builds that URL and configures the WebView,
 * then loadPage installs a WebViewClient and loads either the page or, for PDF links, the Google
 * Docs viewer. The client blocks "ios:" links and, for PDFs, reloads until it has seen a page
 * start. MyWebChromeClient shows embedded video full screen by laying its view over the window's
 * decor view. onDestroy raises progress to 100 for videos and book suggestions and saves
 * analytics.
 */
package com.ralsaro.journeyapp.UI.Activity.ContentActivities.ExternalLinkActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ralsaro.journeyapp.Enums.Subtype;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseContentActivity;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.SaveLoadUtil;
import com.ralsaro.journeyapp.Views.ObservableWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FullScreenHTMLActivity extends BaseContentActivity {

    Context context;
    RelativeLayout rootLayout;
    String contentURL;
    String externalURL;
    ObservableWebView webview;
    private View pnlLoading;
    /**
     * Holds the most recent block decision made in shouldOverrideUrlLoading.
     */
    boolean isActionCompleted = false;

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_fullscreen_html);
        context = this;
        mHandler = new Handler(Looper.getMainLooper());

        pnlLoading = findViewById(R.id.pnlLoading);
        rootLayout = (RelativeLayout)findViewById(R.id.rootLayout);

        contentURL = content.getContent_url();
        externalURL = content.getExternal_url();
        // Any URL containing ".pdf" anywhere, even in its query, is treated as a PDF.
        boolean isPdf = externalURL.contains(".pdf");

        // The identifier is the URL-encoded MD5 of the user's name followed by "-u" and the user
        // id, e.g. id 42 gives "<hash>-u42"; if encoding throws, the plain hash is used without
        // the suffix.
        String userId = String.valueOf( SaveLoadUtil.getUser(context).getUser_id() );
        String name = GeneralUtil.md5( SaveLoadUtil.getUser(context).getName() );
        try {
            name = URLEncoder.encode(name, "utf-8");
            userId = "-u" + userId;
            name = name + userId;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // "&" is used when the URL already carries a query, so userId joins it instead of starting
        // a second one.
        String params = "?";
        if(externalURL.contains("?")) {
            params = "&";
        }
        externalURL += params + "userId=" + name;

        webview = (ObservableWebView)findViewById(R.id.webview);
        // Cache and history are cleared each time the screen is created; JavaScript and DOM
        // storage are turned on for the page.
        webview.clearCache(true);
        webview.clearHistory();
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new MyWebChromeClient());
        webview.getSettings().setDomStorageEnabled(true);
        loadPage(externalURL, isPdf);
    }

    public void openPdfChooser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        Intent i = Intent.createChooser(intent, "PDF");
        startActivity(i);
    }

    /**
     * Each call installs a new WebViewClient, so a retry starts with checkOnPageStartedCalled
     * reset to false.
     */
    public void loadPage(final String pageURL, final boolean isPdf) {
        if(isPdf) {
            pnlLoading.setVisibility(View.VISIBLE);
        }
        webview.setWebViewClient(new WebViewClient() {
            boolean checkOnPageStartedCalled = false;

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Two overloads cover the older string-based and newer request-based callbacks;
                // returning true cancels the load.
                isActionCompleted = shouldPreventNavigation(url);
                return isActionCompleted;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                isActionCompleted = shouldPreventNavigation(request.getUrl().toString());
                return isActionCompleted;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                checkOnPageStartedCalled = true;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // For PDFs the loading panel is hidden only after a start was seen; a finish
                // without a start calls loadPage again to reload the viewer.
                if(isPdf) {
                    if(checkOnPageStartedCalled) {
                        pnlLoading.setVisibility(View.GONE);
                    } else {
                        loadPage(pageURL, isPdf);
                    }
                }
                super.onPageFinished(view, url);
            }
        });

        if (isPdf) {
            // The viewer receives the raw external URL from content, appended unencoded, not
            // pageURL with the userId parameter.
            webview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + content.getExternal_url());
        }
        else {
            webview.loadUrl(pageURL);
        }
    }

    /**
     * Only URLs beginning with "ios:" are blocked; everything else loads inside the WebView.
     */
    private boolean shouldPreventNavigation(String url) {
        if(url.startsWith("ios:")) {
            // we intercept this string, and prevent navigation
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected void onDestroy() {
        // Other subtypes, such as articles, keep their current progress; analytics is saved in
        // every case before super.onDestroy.
        int subTypeId = content.getSub_type_id();
        if(subTypeId == Subtype.EXTERNAL_VIDEO.fromId()) {
            setContentProgress(100);
        } else if(subTypeId == Subtype.BOOK_SUGGESTION.fromId()) {
            setContentProgress(100);
        }
        GeneralUtil.saveAnalytics(this, content, progress, timerHandler, sessionUuid);
        super.onDestroy();
    }

    private class MyWebChromeClient extends WebChromeClient {

        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        MyWebChromeClient() {}

        public Bitmap getDefaultVideoPoster()
        {
            // Returns a blank 10x10 bitmap, so a video without a poster shows this blank image.
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }

        /**
         * Reverses onShowCustomView: removes the full-screen view, restores the saved UI flags and
         * orientation, then tells the WebView through its callback.
         */
        public void onHideCustomView() {
            ((FrameLayout)getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback)
        {
            // A show request while a view is already shown only hides the current one; the new
            // view is not displayed.
            if (this.mCustomView != null)
            {
                onHideCustomView();
                return;
            }
            this.mCustomView = paramView;
            this.mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getRequestedOrientation();
            this.mCustomViewCallback = paramCustomViewCallback;
            ((FrameLayout)getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(-1, -1));
            getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }
}
