/*
 * Shows an infographic either as a locally saved bitmap inside a scroll view or as a remote page
 * in a WebView, and decides when the content counts as completed. Completion needs both that the
 * reader reached the bottom (or the content fits on one screen) and that the timer's totalSeconds
 * has reached content.duration. When time is already up on reaching the bottom, the scroll or
 * layout code completes at once; otherwise it sets isScrolledBottom and attaches the TimerListener
 * from listenerTime, which completes on a later tick. isAnalyticsCompletedSaved stops the
 * completion steps from repeating.
 */
package com.ralsaro.journeyapp.UI.Activity.ContentActivities

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ScrollView
import com.ralsaro.journeyapp.Interfaces.InfographicWebAppInterface
import com.ralsaro.journeyapp.Interfaces.InfographicWebAppInterfaceListener
import com.ralsaro.journeyapp.Interfaces.TimerListener
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.CloseButtonHelper
import com.ralsaro.journeyapp.Utils.DimensionUtil
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.ImageUtil
import com.ralsaro.journeyapp.Views.InfographicWebView

class InfographicActivity : BaseContentActivity() {

    private lateinit var webViewImage: InfographicWebView
    private lateinit var btnBug: View
    private lateinit var pnlLoading: View
    private lateinit var imageView : ImageView
    private lateinit var scrollViewImage : ScrollView
    private lateinit var helperCloseButton : CloseButtonHelper
    private val activity = this
    /**
     * Set once the 100-percent analytics have been saved; every completion path checks or sets it.
     */
    private var isAnalyticsCompletedSaved = false
    /**
     * Page width reported by the script bridge; it must arrive before the height, which is divided
     * by it.
     */
    var widthContent : Float = 0F
    /**
     * Page height scaled to the screen width; zero means the height has not been reported yet.
     */
    var heightTotalContent : Float = 0F
    /**
     * True once the bottom has been reached or nothing needs scrolling; the timer listener only
     * completes when this is set.
     */
    private var isScrolledBottom = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_infographic)

        scrollViewImage = findViewById(R.id.scrollViewImage)
        imageView = findViewById(R.id.imageView)
        pnlLoading = findViewById(R.id.pnlLoading)
        webViewImage = findViewById(R.id.webViewImage)
        btnBug = findViewById(R.id.btnBug)
        helperCloseButton = CloseButtonHelper(activity)
        // Records analytics with the progress already held before any content is shown.
        GeneralUtil.saveAnalytics(activity, content, progress, timerHandler, sessionUuid)

        // A saved file lets the image be decoded locally; without one the URL is opened in the
        // WebView instead.
        val hasImageSaved = ImageUtil.isImageSavedToFile(activity,content.content_url) //check if image saved or not
        if(hasImageSaved) {
            scrollViewImage.visibility = View.VISIBLE
            webViewImage.visibility = View.GONE
            initializeImageUI()
        } else {
            scrollViewImage.visibility = View.GONE
            webViewImage.visibility = View.VISIBLE
            initializeWebViewUi()
        }

        btnBug.setOnClickListener(onBtnBugClick())
    }

    private fun initializeImageUI() {
        // The listener is attached before layout, so scrolling is tracked even when the fit check
        // below completes early.
        scrollViewImage.viewTreeObserver.addOnScrollChangedListener(onImageScrollChange())

        val filePath = GeneralUtil.GetImageFolderPath(content.content_url,activity)

        val options = BitmapFactory.Options()
        // Bounds-only decoding fills outWidth and outHeight without allocating the bitmap's
        // pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath,options)

        //check if the content fits on screen (if the content small enough to fit on the screen then do it)
        val widthScreen = DimensionUtil.getScreenWidth(activity)
        val widthImage = options.outWidth

        val ratioBitmap = widthScreen.toFloat() / widthImage.toFloat()

        // Height the image takes when scaled to the screen width, e.g. screen 1080, image 540x1000
        // gives ratio 2 and height 2000, which does not fit a 1920 screen.
        val height_ratio = (ratioBitmap * options.outHeight)

        val heightScreen = DimensionUtil.getScreenHeight(activity)

        //check if the scaled height of the image is smaller than the screen
        if(height_ratio <= heightScreen) {
            //if completed
            if(content.duration <= timerHandler.totalSeconds) {
                // Content that fits and has run its full duration is completed here without any
                // scrolling.
                activity.setContentProgress(100)

                GeneralUtil.saveAnalytics(activity, activity.content, 100, activity.timerHandler, activity.sessionUuid)

                isAnalyticsCompletedSaved = true
                isScrolledBottom = true
                helperCloseButton.setProgress(100)
                helperCloseButton.animateCompleted()
                showQuizOrRateDialog()
            } else {
                // Nothing needs scrolling, so the timer listener alone decides completion once the
                // duration is reached.
                isScrolledBottom = true
                //handler timer
                timerHandler.listener = this.listenerTime()
            }
        }

        ImageUtil.loadImage(activity,imageView, content.id,content.content_url)
    }

    private fun initializeWebViewUi() {
        val urlContent = content.content_url

        webViewImage.loadUrl(urlContent)
        // A second builtInZoomControls assignment below sets the same value.
        webViewImage.settings.builtInZoomControls = true
        webViewImage.settings.useWideViewPort = true
        webViewImage.settings.loadWithOverviewMode = true
        webViewImage.settings.builtInZoomControls = true
        webViewImage.settings.displayZoomControls = false //Hides zoom control handles
        // The loading panel stays visible until onPageFinished hides it.
        pnlLoading.visibility = View.VISIBLE

        webViewImage.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }
            override fun onPageFinished(view: WebView, url: String) {
                // These calls go to the interface registered as "Android" below; width is
                // requested before height so onHeightResponse can divide by it.
                view.loadUrl("javascript:Android.getWidth(document.body.scrollWidth)")
                view.loadUrl("javascript:Android.getHeight(document.body.scrollHeight)")
                pnlLoading.visibility = View.GONE

                super.onPageFinished(view, url)
            }
        }

        //receives the page size from the JavaScript calls made when the page has finished loading
        if (Build.VERSION.SDK_INT >= 23) {
            // View.setOnScrollChangeListener, used for the scroll tracking, exists only from API
            // 23.
            webViewImage.addJavascriptInterface(InfographicWebAppInterface( object : InfographicWebAppInterfaceListener {
                override fun onWidthResponse(widtht: Float){
                    widthContent = widtht
                }
                override fun onHeightResponse(heightContent: Float){
                    val widthScreen = DimensionUtil.getScreenWidth(activity)
                    val heightScreen = DimensionUtil.getScreenHeight(activity)

                    //check if the height of the webview is smaller than the screen
                    heightTotalContent = widthScreen * heightContent / widthContent
                    if(heightTotalContent <= heightScreen) {
                        //if completed
                        if(content.duration <= timerHandler.totalSeconds)
                        {
                            isScrolledBottom = true
                            // Short page with time already up completes at once.
                            completeOnStart()
                        }
                        else
                        {
                            isScrolledBottom = true
                            timerHandler.listener = listenerTime()
                        }
                    }
                    else
                    {
                        //listen to onscroll
                        webViewImage.setOnScrollChangeListener(onWebViewScrollChange())
                    }
                }
            }), "Android")
        } else {
            // Below API 23 no page size or scroll tracking is available.
            completeOnStart()
        }

        // Enabled after loadUrl but before the page finishes, when the injected javascript: calls
        // run.
        webViewImage.settings.javaScriptEnabled = true
    }

    private fun onWebViewScrollChange() : View.OnScrollChangeListener
    {
        return View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val heightScreen = DimensionUtil.getScreenHeight(activity) // in Pixels
            val scale = resources.displayMetrics.density

            //if the content height is already known
            if(heightTotalContent > 0.0f) {
                // Percent of the page whose bottom edge is visible, e.g. scrollY 400, screen 1920,
                // content 2400 gives 2320*100/2400 = 96, enough for the 95 threshold.
                var scrolledPercent = (100.0 * (scrollY + heightScreen).toFloat() / heightTotalContent).toInt()

                if(!isAnalyticsCompletedSaved && scrolledPercent >= 95) {
                    //if completed
                    if(content.duration <= timerHandler.totalSeconds) {
                        isScrolledBottom = true
                        isAnalyticsCompletedSaved = true
                        activity.setContentProgress(100)
                        GeneralUtil.saveAnalytics(activity, content, progress, timerHandler, sessionUuid)
                        showQuizOrRateDialog()

                        helperCloseButton.animateCompleted()
                    } else {
                        isScrolledBottom = true
                        //handler timer
                        timerHandler.listener = this.listenerTime()
                    }
                    scrolledPercent = 100 //set 100 when scrolled to the bottom
                }

                //display percentage on the closebutton
                if (scrolledPercent > helperCloseButton.getProgress() && content.duration < timerHandler.totalSeconds) {
                    helperCloseButton.setProgress(scrolledPercent)
                }
            }
        }
    }

    private fun completeOnStart() {
        // Called after the page size check, from the timer listener on the UI thread, or directly
        // below API 23.
        if(!isAnalyticsCompletedSaved && content.duration <= timerHandler.totalSeconds) {
            isAnalyticsCompletedSaved = true
            activity.setContentProgress(100)
            GeneralUtil.saveAnalytics(activity, content, progress, timerHandler, sessionUuid)
            helperCloseButton.setProgress(100)
            helperCloseButton.animateCompleted()
            showQuizOrRateDialog()
        } else if(content.duration != 0) {
            //handler timer
            timerHandler.listener = this.listenerTime()
        }
    }

    private fun listenerTime() : TimerListener {
        return object : TimerListener {
            override fun onTick(seconds: Int) {
                //completed
                if( !isAnalyticsCompletedSaved && content.duration <= timerHandler.totalSeconds && isScrolledBottom) {
                    // Detached first so later ticks do not run completion again. Ticks come on
                    // the timer's thread; completion touches views.
                    timerHandler.listener = null
                    runOnUiThread { completeOnStart() }
                } else {
                    val oldPercent = helperCloseButton.getProgress()
                    // Integer percent of elapsed time, e.g. 30 of 120 seconds gives 25; it may
                    // exceed 100 if time runs past the duration.
                    val newpercent = timerHandler.totalSeconds*100/content.duration

                    if(oldPercent < newpercent) {
                        runOnUiThread { helperCloseButton.setProgress(newpercent) }
                    }
                }
            }
        }
    }

    private fun onImageScrollChange() : ViewTreeObserver.OnScrollChangedListener
    {
        return ViewTreeObserver.OnScrollChangedListener {
            val view = scrollViewImage.getChildAt(0)
            // Maximum scroll distance: the child's bottom minus the visible height, e.g. 3000 -
            // 1800 = 1200.
            val diff = view.bottom - (scrollViewImage.height) // Calculate the scrolldiff
            // With 1200 to scroll, scrollY 600 gives 50 percent; 100 means the bottom is reached.
            val scrolledDiff = scrollViewImage.scrollY.toFloat() / diff.toFloat() * 100.0f

            //display percentage on the closebutton
            if (scrolledDiff > helperCloseButton.getProgress() && (content.duration <= timerHandler.totalSeconds)) {
                helperCloseButton.setProgress(scrolledDiff.toInt())
            }

            if(!isAnalyticsCompletedSaved && scrolledDiff >= 100.0f) {
                //if completed
                if(content.duration <= timerHandler.totalSeconds) {
                    // isScrolledBottom is left unchanged here because completion no longer depends
                    // on the timer.
                    isAnalyticsCompletedSaved = true
                    activity.setContentProgress(100)
                    GeneralUtil.saveAnalytics(activity, content, progress, timerHandler, sessionUuid)
                    showQuizOrRateDialog()
                    helperCloseButton.animateCompleted()
                } else {
                    // Bottom reached before the duration; the timer listener completes once enough
                    // time has passed.
                    isScrolledBottom = true
                    //handler timer
                    timerHandler.listener = this.listenerTime()
                }
            }
        }
    }
}
