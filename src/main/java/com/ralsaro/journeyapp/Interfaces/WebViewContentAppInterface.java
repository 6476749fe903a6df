/*
 * Bridge object for a WebView: JavaScript can report that content is completed, and Java callers
 * can trigger close. Both calls go to the listener given at construction.
 */
package com.ralsaro.journeyapp.Interfaces;

import android.webkit.JavascriptInterface;

public class WebViewContentAppInterface {
    WebViewContentAppInterfaceListener listener;

    public WebViewContentAppInterface(WebViewContentAppInterfaceListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void contentCompleted(String lastClickedButton) {
        listener.onContentCompleted();
    }

    public void close() {
        listener.onClose();
    }

}
