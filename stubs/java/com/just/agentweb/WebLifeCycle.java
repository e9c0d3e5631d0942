/*
 * Stand-in for AgentWeb's WebLifeCycle (com.just.agentweb), written from this app's callers only:
 * passes the host's lifecycle on to the WebView.
 */
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public final class WebLifeCycle {

    private final WebView mWebView;

    WebLifeCycle(WebView webView) {
        mWebView = webView;
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onPause() {
        // Unlike AgentWeb, this stub skips pauseTimers() here and resumeTimers() in onResume.
        mWebView.onPause();
    }

    /** Stops the page, takes the WebView out of its parent and destroys it. */
    public void onDestroy() {
        mWebView.stopLoading();
        if (mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        mWebView.removeAllViews();
        mWebView.destroy();
    }
}
