/*
 * A WebView subclass that adds nothing; its constructor only passes the context and XML attributes
 * to WebView.
 */
package com.ralsaro.journeyapp.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that shows an infographic page.
 */
public class InfographicWebView extends WebView {

    public InfographicWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
