/*
 * Stand-in for AgentWeb's WebCreator (com.just.agentweb), written from this app's callers only:
 * it hands out the WebView the builder created.
 */
package com.just.agentweb;

import android.webkit.WebView;

public final class WebCreator {

    private final WebView mWebView;

    WebCreator(WebView webView) {
        mWebView = webView;
    }

    public WebView getWebView() {
        return mWebView;
    }
}
