/*
 * Shows an infographic image in a web view, scaled to the screen width, and tracks how far down
 * the reader has scrolled. initializeUI reads only the image's bounds from its local file and
 * derives the scale factor from them. It loads the file at that initial zoom and treats the image
 * as fully viewed at once when its scaled height fits the screen. Otherwise the scroll listener
 * turns the scroll offset into a percentage. The first time that percentage reaches 85, the
 * listener submits analytics and shows the quiz or rate dialog. hasSubmittedDynamicPercentage is
 * shared by both paths so this happens once.
 */
package com.ralsaro.journeyapp.UI.Activity.ContentActivities;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Views.ObservableWebView;

public class InfographicContentActivity extends BaseContentActivity {

    private InfographicContentActivity activity = this;

    ObservableWebView webView;
    RelativeLayout rootLayout;
    private View btnBug;
    private Handler mHandler;

    String contentURL;
    String externalURL;

    /**
     * Scaled content height in pixels; set from the image in initializeUI, then recomputed from
     * the web view on each scroll.
     */
    int totalScrollSize = 0;
    /**
     * Screen width divided by image width; 1.0 until initializeUI sets it.
     */
    float scalePercentage = 1.0f;

    int screenHeight = 0;
    boolean hasSubmittedDynamicPercentage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_fullscreen_html);

        mHandler = new Handler(Looper.getMainLooper());

        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        webView = (ObservableWebView) findViewById(R.id.webview);
        btnBug = findViewById(R.id.btnBug);

        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);

        contentURL = content.getContent_url();
        externalURL = content.getExternal_url();

        // Attached before initializeUI runs, so until then the listener sees the defaults of
        // screenHeight (0) and scalePercentage (1.0).
        webView.setOnScrollChangeListener(OnScroll());

        setResult(RESULT_FIRST_USER, getIntent());

        // Quiz content goes through getContentDetails instead of building the UI here.
        if (content.isContent_quiz()){
            getContentDetails();
        }else{
            initializeUI();
        }
    }

    public void initializeUI(){
        String imagePath = GeneralUtil.GetImageFolderPath(contentURL, activity);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // Only reads the image bounds
        BitmapFactory.decodeFile(imagePath, options);

        int width = options.outWidth;
        int height = options.outHeight;

        Display display  = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        screenHeight = size.y;

        // A 1080px-wide screen and a 2160px-wide image give a scale of 0.5, passed to
        // setInitialScale as 50 percent.
        Double percentage = (new Double(screenWidth) / new Double(width));
        scalePercentage = percentage.floatValue();
        percentage *= 100;

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        webView.setPadding(0, 0, 0, 0);
        webView.setInitialScale(percentage.intValue());
        webView.loadUrl("file:///" + imagePath);

        // A 6000px-tall image at scale 0.5 becomes 3000px; on a 2000px-tall screen that takes the
        // scrolling path.
        int contentHeight = (int) (height * scalePercentage);
        totalScrollSize = contentHeight;

        // Records analytics with the current progress before deciding whether the image is already
        // fully viewed.
        GeneralUtil.saveAnalytics(this, content, progress, timerHandler, sessionUuid);

        // An image whose scaled height fits the screen counts as fully viewed right away. The
        // flag stops the scroll listener from submitting again.
        if (contentHeight <= screenHeight){
            hasSubmittedDynamicPercentage = true;

            //Analytics
            setContentProgress(100);

            GeneralUtil.saveAnalytics(this, content, progress, timerHandler, sessionUuid);
            showQuizOrRateDialog();
        }else{
            setContentProgress(0);
        }

        btnBug.setOnClickListener(onBtnBugClick());
    }

    private ObservableWebView.OnScrollChangeListener OnScroll() {
        return new ObservableWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(WebView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // getContentHeight is in CSS pixels and is multiplied by the view's Y scale and
                // then by scalePercentage to compare with screen pixels.
                float webViewContentHeight = v.getContentHeight() * webView.getScaleY();

                // Skipped while the page has no measured height yet, which also avoids dividing by
                // zero.
                if(webViewContentHeight > 0) {
                    int sizePortionVisible = screenHeight;
                    webViewContentHeight *= scalePercentage;
                    totalScrollSize = (int) webViewContentHeight;

                    // Bottom edge of the visible area: with a total of 3000, screen 2000 and
                    // scrollY 600, (2000+600)×100/3000 = 86 percent, which passes the 85
                    // threshold.
                    sizePortionVisible += scrollY;
                    int percentageViewed = (int) ((sizePortionVisible * 100.0) / totalScrollSize);

                    // Scrolling back up keeps the furthest point reached.
                    setContentProgress(Math.max(progress, percentageViewed));

                    // The flag makes this fire only on the first crossing, including when
                    // initializeUI already counted a short image as complete.
                    if (!hasSubmittedDynamicPercentage && 85 <= percentageViewed) {
                        hasSubmittedDynamicPercentage = true;

                        GeneralUtil.saveAnalytics(activity, content, progress, timerHandler, sessionUuid);
                        GeneralUtil.JRNPrint(String.format("Submitted Analytics: %1$s, Scroll: %2$s : %3$s",
                                percentageViewed, sizePortionVisible, totalScrollSize));

                        showQuizOrRateDialog();
                    }

                    GeneralUtil.JRNPrint(String.format("Percentage viewed: %1$s, Scroll: %2$s : %3$s",
                            percentageViewed, sizePortionVisible, totalScrollSize));
                }
            }
        };
    }

}
