/*
 * Displays an internal article: labels and a thumbnail above a WebView that sits inside a scroll
 * view, with read progress derived from the scroll position. setupWebView registers the activity
 * as the JavaScript object "MyApp" and, when the page finishes loading, asks the page for its body
 * height. resize stores that height, sets isLoadCompleted and grows the WebView to the full height
 * so the outer scroll view scrolls the whole article. Scroll events are ignored until
 * isLoadCompleted is set. After that, the first percentage of 85 or more submits analytics, shows
 * the quiz or rate dialog and animates the close button.
 */
package com.ralsaro.journeyapp.UI.Activity.ContentActivities;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Utils.BooleanUtil;
import com.ralsaro.journeyapp.Utils.CloseButtonHelper;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Utils.ImageUtil;
import com.ralsaro.journeyapp.Views.ObservableScrollView;

public class InternalArticleActivity extends BaseContentActivity {

    private final InternalArticleActivity activity = this;

    private TextView txtContentType;
    private TextView txtTitle;
    private ObservableScrollView scrollView;

    private WebView webView;
    private RoundedImageView imgThumbnail;
    private TextView txtAdditionalInfo;
    private View btnBug;
    private CloseButtonHelper helperCloseButton;

    /**
     * Language of the content, passed on when building the content-type label text.
     */
    public String journeyLanguage;

    /**
     * Page body height in CSS pixels as reported by JavaScript; multiplied by display density
     * wherever it is compared with screen pixels.
     */
    float totalWebViewHeight = 0f;
    boolean isLoadCompleted = false;
    boolean hasSubmittedDynamicPercentage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_internal_article);

        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        txtContentType = (TextView) findViewById(R.id.txtContentType);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        webView = (WebView) findViewById(R.id.webview);
        imgThumbnail = (RoundedImageView) findViewById(R.id.imgThumbnail);
        txtAdditionalInfo = (TextView) findViewById(R.id.txtAdditionalInfo);
        btnBug = findViewById(R.id.btnBug);

        findViewById(R.id.btnViewContent).setVisibility(View.GONE);

        journeyLanguage = content.getLang();

        // Created before initializeUI because the scroll listener reads and updates its progress.
        helperCloseButton = new CloseButtonHelper(activity);

        // Quiz content goes through getContentDetails instead of building the UI here.
        if (content.isContent_quiz()) {
            getContentDetails();
        } else {
            initializeUI();
        }

        setResult(RESULT_FIRST_USER, getIntent());
    }

    public void initializeUI() {
        // INVISIBLE keeps the labels' layout space, so the thumbnail and article stay in the same
        // position.
        if (BooleanUtil.toBoolean(content.getIs_info_labels_hidden())) {
            txtTitle.setVisibility(View.INVISIBLE);
            txtAdditionalInfo.setVisibility(View.INVISIBLE);
            txtContentType.setVisibility(View.INVISIBLE);
        } else {
            txtTitle.setText(content.getName());
            txtContentType.setText(GeneralUtil.getContentTypeText(content, activity, journeyLanguage));
            txtAdditionalInfo.setText(content.getContent_info());
        }

        ImageUtil.loadImage(this, imgThumbnail, content.getItem_id(), content.getThumbnail_image());
        setupWebView();

        setContentProgress(0);

        GeneralUtil.saveAnalytics(this, content, 0, timerHandler, sessionUuid);

        // Posted so the scroll to the top happens after the layout pass.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });

        scrollView.setOnScrollChangeListener(OnScroll());
        btnBug.setOnClickListener(onBtnBugClick());
    }

    ObservableScrollView.OnScrollChangeListener OnScroll() {
        return new ObservableScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(ScrollView scrollView, int scrollX, int scrollY, int scrollOldX, int scrollOldY) {
                // Until resize has run, totalWebViewHeight is 0 and there is nothing to measure
                // against.
                if (isLoadCompleted) {
                    int imgHeight = imgThumbnail.getHeight();

                    Display display  = getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int screenHeight = size.y;

                    // The thumbnail's height is subtracted from the screen height to get the part
                    // of the article visible at scroll 0.
                    int currentVisibleHeight = screenHeight - imgHeight;

                    // For a 1200 CSS px page at density 2.5, this gives 3000px. With a 2000px
                    // screen and a 500px thumbnail, 1500px are visible, and scrollY 1100 gives
                    // 2600×100/3000 = 86 percent.
                    int totalHeight = (int) (totalWebViewHeight * getResources().getDisplayMetrics().density);

                    if (totalHeight > 0) {
                        int currentScrollPosition = scrollY + currentVisibleHeight;
                        int percentageViewed = (int) (((currentScrollPosition) * 100.0) / totalHeight);

                        setContentProgress(percentageViewed);

                        // The close button's progress only rises, so scrolling back up leaves it
                        // unchanged.
                        if(percentageViewed > helperCloseButton.getProgress()){
                            helperCloseButton.setProgress(percentageViewed);
                        }

                        // The flag limits this to the first time 85 percent is reached.
                        if (!hasSubmittedDynamicPercentage && 85 <= percentageViewed) {
                            hasSubmittedDynamicPercentage = true;

                            GeneralUtil.saveAnalytics(activity, content, progress, timerHandler, sessionUuid);

                            showQuizOrRateDialog();
                            helperCloseButton.animateCompleted();
                        }
                    }

                }
            }
        };
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(){
        // JavaScript must be on for the height callback to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Reports the page height back through the "MyApp" interface
                webView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");

                super.onPageFinished(view, url);
            }
        });

        // Exposes the activity's @JavascriptInterface methods, including resize, to page scripts
        // under the name used in onPageFinished.
        webView.addJavascriptInterface(this, "MyApp");
        webView.loadUrl(content.getContent_url());
    }

    /**
     * Called from page JavaScript on a thread other than the UI thread, so only the fields are set
     * here; view changes are posted with runOnUiThread.
     */
    @JavascriptInterface
    public void resize(final float height) {
        totalWebViewHeight = height;
        isLoadCompleted = true;

        InternalArticleActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                int toolbarHeight = webView.getLayoutParams().height;
                int newHeight = (int) (height * getResources().getDisplayMetrics().density);

                // The cast requires the WebView's parent to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
                params.height = newHeight;

                // Sizing the WebView to the full page height lets the outer scroll view, not the
                // WebView, do the scrolling the listener measures.
                webView.setLayoutParams(params);

                int imgHeight = imgThumbnail.getHeight();

                Display display  = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int screenHeight = size.y;

                int currentVisibleHeight = screenHeight - imgHeight;
                int totalHeight = (int) (totalWebViewHeight * getResources().getDisplayMetrics().density);

                if (totalHeight > 0) {
                    // Percentage visible before any scrolling; it is only logged here.
                    int percentageViewed = (int) (((currentVisibleHeight) * 100.0) / totalHeight);

                    GeneralUtil.JRNPrint(String.format("Percentage viewed: %1$s, Scroll: %2$s : %3$s",
                            percentageViewed, 0, totalHeight));
                }
            }
        });
    }
}
