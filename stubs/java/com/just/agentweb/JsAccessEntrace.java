/*
 * Stand-in for AgentWeb's JsAccessEntrace (com.just.agentweb), written from this app's callers
 * only: quickCallJs runs "fn('arg', ...)" in the page through WebView.evaluateJavascript.
 */
package com.just.agentweb;

import android.os.Looper;
import android.webkit.WebView;

public final class JsAccessEntrace {

    private final WebView mWebView;

    JsAccessEntrace(WebView webView) {
        mWebView = webView;
    }

    /**
     * Calls the page's global function method with the params as JavaScript strings (a null
     * param is passed as null). Calls from other threads are posted to the WebView's thread.
     */
    public void quickCallJs(String method, String... params) {
        StringBuilder js = new StringBuilder(method).append('(');
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (i > 0) {
                    js.append(',');
                }
                appendJsString(js, params[i]);
            }
        }
        js.append(')');
        final String script = js.toString();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mWebView.evaluateJavascript(script, null);
        } else {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript(script, null);
                }
            });
        }
    }

    private static void appendJsString(StringBuilder js, String value) {
        if (value == null) {
            js.append("null");
            return;
        }
        js.append('\'');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': js.append("\\\\"); break;
                case '\'': js.append("\\'"); break;
                case '\n': js.append("\\n"); break;
                case '\r': js.append("\\r"); break;
                case '\u2028': js.append("\\u2028"); break;
                case '\u2029': js.append("\\u2029"); break;
                default: js.append(c);
            }
        }
        js.append('\'');
    }
}
