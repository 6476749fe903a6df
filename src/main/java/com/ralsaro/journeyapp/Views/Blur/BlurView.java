package com.ralsaro.journeyapp.Views.Blur;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's own blur view; same API as the blur library's view.
 */
public class BlurView extends eightbitlab.com.blurview.BlurView {

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
