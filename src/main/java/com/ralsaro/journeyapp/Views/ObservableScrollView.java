/*
 * Passes every scroll change of a ScrollView to one optional listener, which is called after the
 * base class has handled the change.
 */
package com.ralsaro.journeyapp.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to its listener, on any API level.
 */
public class ObservableScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void onScrollChange(ScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    /**
     * Only one listener is held: setting another replaces it, and setting null stops the reports.
     */
    private OnScrollChangeListener onScrollChangeListener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            // Values are passed in the same order: new x, new y, old x, old y.
            onScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
