/*
 * Infers soft keyboard visibility by comparing the window's height with its visible frame on each
 * layout pass of the activity's content view.
 */
package com.ralsaro.journeyapp.Utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardUtils {

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    /**
     * The keyboard counts as shown when it covers more than 200dp of the window; the listener hears
     * only changes.
     */
    public static void addKeyboardToggleListener(final Activity activity, final SoftKeyboardToggleListener listener) {
        final View root = activity.findViewById(android.R.id.content);
        final float threshold = DimensionUtil.DptoPx(activity, 200);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so a first layout without the keyboard reports nothing.
            private boolean wasVisible = false;

            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                root.getWindowVisibleDisplayFrame(visibleFrame);
                // A 2000 px root with a 1200 px visible frame gives 800 px covered; at density 2.0
                // the threshold is 400 px, so the keyboard counts as shown.
                int covered = root.getRootView().getHeight() - visibleFrame.height();
                boolean isVisible = covered > threshold;
                if (isVisible != wasVisible) {
                    wasVisible = isVisible;
                    listener.onToggleSoftKeyboard(isVisible);
                }
            }
        });
    }
}
