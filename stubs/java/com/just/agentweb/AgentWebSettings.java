/*
 * Stand-in for AgentWeb's settings (com.just.agentweb), written from this app's callers only:
 * toSetting applies the defaults the pages need (JavaScript, DOM storage, database, UTF-8).
 */
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class AgentWebSettings {

    AgentWebSettings() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    public AgentWebSettings toSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        return this;
    }
}
