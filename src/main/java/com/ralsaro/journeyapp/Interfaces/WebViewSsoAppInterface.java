/*
 * Receives a single sign-on token string from a WebView's JavaScript and passes it unchanged to
 * the listener set in the constructor.
 */
package com.ralsaro.journeyapp.Interfaces;

import android.webkit.JavascriptInterface;

public class WebViewSsoAppInterface {
    WebViewSsoAppInterfaceListener listener;

    public WebViewSsoAppInterface(WebViewSsoAppInterfaceListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void SSOtoken(final String token) {
        listener.onGotToken(token);
    }
}
