/*
 * Passes every scroll change of a WebView to one optional listener, which is called after the base
 * class has handled the change.
 */
package com.ralsaro.journeyapp.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports every scroll change to its listener, on any API level.
 */
public class ObservableWebView extends WebView {

    public interface OnScrollChangeListener {
        void onScrollChange(WebView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private OnScrollChangeListener onScrollChangeListener;

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This setter takes the nested interface, so it overloads View's own setOnScrollChangeListener
     * rather than overriding it.
     */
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
