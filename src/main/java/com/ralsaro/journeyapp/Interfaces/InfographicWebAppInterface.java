/*
 * Exposes width and height callbacks to a WebView's JavaScript and passes each value unchanged to
 * the listener given to the constructor.
 */
package com.ralsaro.journeyapp.Interfaces;

import android.webkit.JavascriptInterface;

public class InfographicWebAppInterface {
    InfographicWebAppInterfaceListener listener;

    public InfographicWebAppInterface(InfographicWebAppInterfaceListener listener) {
        this.listener = listener;
    }

    /**
     * WebView runs methods exposed this way on its own bridge thread, so the listener is called
     * off the UI thread.
     */
    @JavascriptInterface
    public void getWidth(float width) {
        listener.onWidthResponse(width);
    }

    @JavascriptInterface
    public void getHeight (float height) {
        listener.onHeightResponse(height);
    }
}
