package com.ralsaro.journeyapp.Views.Blur;

import android.content.Context;

/**
 * The app's own blur algorithm; same API as the blur library's one.
 */
public class RenderScriptBlur extends eightbitlab.com.blurview.RenderScriptBlur {

    public RenderScriptBlur(Context context) {
        super(context);
    }
}
