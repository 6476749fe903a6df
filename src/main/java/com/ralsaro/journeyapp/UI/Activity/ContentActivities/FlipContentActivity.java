/*
 * Presents a content item as a flipbook of page images, highlighting a row of page indicators and
 * recording viewing progress as the reader flips. onCreate either requests details for quiz
 * content or builds the UI directly. initializeUI copies each flipboard item's id, URL and local
 * folder path into three parallel arrays and hands them to the adapter. It then wires the flip
 * listener. The listener and controlOnePageFlip share currentPageIndex, currentPercentage and
 * isFlipBookFinishSubmitted, and the listener submits the 100 percent analytics and shows the quiz
 * or rate dialog only while that flag is still false.
 */
package com.ralsaro.journeyapp.UI.Activity.ContentActivities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ralsaro.journeyapp.Adapters.FlipbookAdapter;
import com.ralsaro.journeyapp.Models.ResultModels.ContentFlipboardItemModel;
import com.ralsaro.journeyapp.R;
import com.ralsaro.journeyapp.Utils.CloseButtonHelper;
import com.ralsaro.journeyapp.Utils.DimensionUtil;
import com.ralsaro.journeyapp.Utils.GeneralUtil;
import com.ralsaro.journeyapp.Views.Flipbook.flip.FlipViewController;

import java.util.ArrayList;

public class FlipContentActivity  extends BaseContentActivity{
    /**
     * Lets the anonymous flip listener pass the activity where `this` would mean the listener
     * itself.
     */
    private FlipContentActivity activity = this;

    private FlipViewController flipView;
    private FlipbookAdapter adapterFlipBook;
    private View btnBug;
    private LinearLayout pnlIndicators;
    private CloseButtonHelper helperCloseButton;

    /**
     * flipIds, flipURLs and flipFolderPaths are parallel arrays indexed by 0-based page position,
     * one entry per flipboard item.
     */
    private int[] flipIds;
    private String[] flipURLs;
    private String[] flipFolderPaths;
    private ArrayList<View> indicators;

    /**
     * 1-based number of the page last flipped to; 0 until the first flip.
     */
    private int currentPageIndex = 0;
    /**
     * Highest percentage reached so far; the listener only ever raises it, so flipping back does
     * not lower progress.
     */
    private int currentPercentage = 0;

    private boolean isFlipBookFinishSubmitted = false;
    private boolean isPercentage85submitted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_flip_content);

        flipView = (FlipViewController) findViewById(R.id.flipView);
        pnlIndicators = findViewById(R.id.pnlIndicators);
        btnBug = findViewById(R.id.btnBug);

        setResult(RESULT_FIRST_USER, getIntent());

        // Quiz content goes through getContentDetails instead of building the UI here.
        if (content.isContent_quiz()){
            getContentDetails();
        }else{
            initializeUI();
        }
    }

    void initializeUI(){
        helperCloseButton = new CloseButtonHelper(activity);

        int indexCounter = 0;
        ArrayList<ContentFlipboardItemModel> flipboardItems = content.getFlipboard_items();

        // All three arrays are sized from the same list and filled in list order by indexCounter,
        // so entry i in each describes the same page.
        flipIds = new int[flipboardItems.size()];
        flipURLs = new String[flipboardItems.size()];
        flipFolderPaths = new String[flipboardItems.size()];


        for (ContentFlipboardItemModel item : flipboardItems) {
            String imageURL = item.getContent_url();

            flipIds[indexCounter] = item.getId();
            flipURLs[indexCounter] = imageURL;
            flipFolderPaths[indexCounter] = GeneralUtil.GetImageFolderPath(imageURL, this);

            Picasso.get().load(imageURL).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            });
            indexCounter++;
        }

        // The adapter receives the three parallel arrays, so their order defines the page order.
        adapterFlipBook = new FlipbookAdapter(this, flipView, flipIds, flipURLs, flipFolderPaths);
        flipView.setAdapter(adapterFlipBook);
        flipView.setOnViewFlipListener(PageFlipped());

        // Progress is reset and 0 is recorded before the one-page check, which may immediately
        // raise both to 100.
        setContentProgress(0);
        GeneralUtil.saveAnalytics(this, content, 0, timerHandler, sessionUuid);

        // Must run after helperCloseButton and flipFolderPaths are set above, since it uses both.
        controlOnePageFlip();
        initializeIndicators();


        btnBug.setOnClickListener(onBtnBugClick());
    }

    /**
     * Gives each page a bar across the screen minus 20dp padding per side. At 1080px wide and
     * density 3, 960px remain; 8 pages give 120px each, minus 2×9px margins = 102px. With 3 pages
     * the width is still divided by 5: 192 − 18 = 174px.
     */
    private void initializeIndicators(){
        indicators = new ArrayList<>();

        int totalItems = content.getFlipboard_items().size();

        int screenWidth = DimensionUtil.getScreenWidth(this);
        int indicatorHeight  = (int) DimensionUtil.DptoPx(this, 5);
        int indicatorMargin = (int) DimensionUtil.DptoPx(this, 3);

        int indicatorPadding = (int) DimensionUtil.DptoPx(this, 20);
        int indicatorWidth = 0;

        // Fewer than five pages still use the width of five indicators
        if (totalItems < 5){
            indicatorWidth = (screenWidth - (indicatorPadding * 2)) / 5;
        }else{
            indicatorWidth = (screenWidth - (indicatorPadding * 2)) / totalItems;
        }

        indicatorWidth = indicatorWidth - (indicatorMargin*2);

        for (int i = 0; i < totalItems; i++){
            View v = new View(this);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
            params.setMargins(indicatorMargin, 0, indicatorMargin, 0);

            v.setLayoutParams(params);
            v.setBackgroundResource(R.drawable.background_indicator_flipbook_idle);
            pnlIndicators.addView(v);
            indicators.add(v);
        }

        // Page one is showing at first, so its indicator starts selected; this needs at least one
        // item, since get(0) on an empty list throws IndexOutOfBoundsException.
        indicators.get(0).setBackgroundResource(R.drawable.background_indicator_flipbook_selected);
    }

    /**
     * A single page can never be flipped to, so the flipbook is marked complete as soon as it
     * opens.
     */
    void controlOnePageFlip(){
        boolean onePageFlip = flipFolderPaths.length == 1;

        if (onePageFlip) {
            helperCloseButton.animateCompleted();
            helperCloseButton.setProgress(100);

            isFlipBookFinishSubmitted = true;
            GeneralUtil.saveAnalytics(this, content, 100, timerHandler, sessionUuid);
            setContentProgress(100);

            showQuizOrRateDialog();
        }
    }

    /**
     * Updates indicators and progress when a page is flipped.
     */
    FlipViewController.ViewFlipListener PageFlipped() {
        return new FlipViewController.ViewFlipListener() {
            @Override
            public void onViewFlipped(View view, int position) {
                // position is 0-based; counter is the 1-based page number now showing.
                int counter = position + 1;
                View indicator;

                // Forward selects the indicator at the new position. Backward idles the indicator
                // just after the new page. From page 3, flipping back to position 1 gives counter
                // 2, so indicators[2] (page 3's bar) goes idle.
                if (currentPageIndex < counter ){
                    //Forward

                    indicator = indicators.get(position);
                    indicator.setBackgroundResource(R.drawable.background_indicator_flipbook_selected);
                }else{
                    //Backward
                    if(indicators.size() > counter) {
                        indicator = indicators.get(counter);
                        indicator.setBackgroundResource(R.drawable.background_indicator_flipbook_idle);
                    }
                }

                currentPageIndex = counter;
                // With 10 pages, reaching position 4 gives counter 5 and 5×100/10 = 50 percent.
                currentPercentage = Math.max(currentPercentage,
                        (int) ((currentPageIndex * 100.0) / flipFolderPaths.length ));

                // Only used for the log line; the stored progress below uses currentPercentage.
                int percentageValue = Math.max(currentPercentage, content.getProgress());

                GeneralUtil.JRNPrint(String.format("Page: %1$s, Percentage: %2$s",
                        currentPageIndex, percentageValue));

                setContentProgress(currentPercentage);
                helperCloseButton.setProgress(currentPercentage);

                // Completion is reached when counter equals the page count, i.e. the last page is
                // shown.
                if(!isFlipBookFinishSubmitted && currentPageIndex >= flipFolderPaths.length){
                    isFlipBookFinishSubmitted = true;

                    GeneralUtil.saveAnalytics(activity, content, 100, timerHandler, sessionUuid);
                    setContentProgress(100);
                    helperCloseButton.animateCompleted();

                    showQuizOrRateDialog();
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        flipView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        flipView.onPause();
    }
}
