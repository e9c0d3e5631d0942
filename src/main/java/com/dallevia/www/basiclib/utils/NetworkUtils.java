/*
 * Connectivity and proxy checks made before network requests; BaseDetailFragment relies on both.
 */
package com.dallevia.www.basiclib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/**
 * 网络状态工具类
 */
public class NetworkUtils {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        // The application context is used, so the manager is not tied to an activity.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network means there is no connection, not an error.
        return info != null && info.isConnected();
    }

    /**
     * 是否设置了网络代理（抓包、爬虫），有代理时返回true，调用方不再请求
     */
    public static boolean checkProxy(Context context) {
        // Reads the JVM-wide proxy settings; the context argument is not used.
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        int proxyPort;
        try {
            // A missing port makes parseInt(null) throw NumberFormatException, which counts as no
            // proxy.
            proxyPort = Integer.parseInt(port);
        } catch (NumberFormatException e) {
            proxyPort = -1;
        }
        // A proxy counts as set only when the host is non-empty and the port parses to something
        // other than -1; for example host set and port "8888" gives true.
        return proxyPort != -1;
    }
}
