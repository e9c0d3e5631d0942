/*
 * Stand-in for AgentWeb's AgentWebConfig (com.just.agentweb), written from this app's callers
 * only: syncCookie stores cookies for a url in the WebView CookieManager.
 */
package com.just.agentweb;

import android.webkit.CookieManager;

public final class AgentWebConfig {

    private AgentWebConfig() {
    }

    /**
     * cookies may hold several "name=value" pairs separated by ';'; each is set for url. Nothing
     * is set when url or cookies is empty.
     */
    public static void syncCookie(String url, String cookies) {
        if (url == null || url.length() == 0 || cookies == null || cookies.length() == 0) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String cookie : cookies.split(";")) {
            String pair = cookie.trim();
            if (pair.length() > 0) {
                cookieManager.setCookie(url, pair);
            }
        }
        cookieManager.flush();
    }
}
