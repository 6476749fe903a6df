/*
 * Reads the context's display metrics to convert dp to pixels and to report the screen's width and
 * height in pixels.
 */
package com.ralsaro.journeyapp.Utils;

import android.content.Context;
import android.util.TypedValue;

public class DimensionUtil {

    /**
     * With density 2.0, 200 dp gives 400.0 px.
     */
    public static float DptoPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
