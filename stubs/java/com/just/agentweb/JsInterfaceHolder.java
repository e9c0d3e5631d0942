/*
 * Stand-in for AgentWeb's JsInterfaceHolder (com.just.agentweb), written from this app's callers
 * only: registers a Java object with the page through WebView.addJavascriptInterface.
 */
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.webkit.WebView;

public final class JsInterfaceHolder {

    private final WebView mWebView;

    JsInterfaceHolder(WebView webView) {
        mWebView = webView;
    }

    /** The page reaches obj's @JavascriptInterface methods as window.name. */
    @SuppressLint("JavascriptInterface")
    public JsInterfaceHolder addJavaObject(String name, Object obj) {
        mWebView.addJavascriptInterface(obj, name);
        return this;
    }
}
