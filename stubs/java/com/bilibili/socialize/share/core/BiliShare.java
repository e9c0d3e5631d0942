/*
 * Stand-in for the bilibili share SDK's share client (com.bilibili.socialize.share.core), written
 * from this app's callers only. No share service (WeChat, Weibo) is reachable here: every share
 * reports onError on the calling thread, and nothing is sent.
 */
package com.bilibili.socialize.share.core;

import android.app.Activity;

import com.bilibili.socialize.share.core.shareparam.BaseShareParam;

public final class BiliShare {

    /** Code passed to onError when the platform's share service is missing. */
    public static final int CODE_NO_SHARE_SERVICE = -1;

    private static final BiliShare GLOBAL = new BiliShare();

    private BiliShare() {
    }

    /** The one share client of the app. */
    public static BiliShare global() {
        return GLOBAL;
    }

    public void share(Activity activity, SocializeMedia platform, BaseShareParam param,
                      SocializeListeners.ShareListener listener) {
        // activity and param are ignored here, whereas the SDK shares param's content from
        // activity to the chosen platform.
        if (listener != null) {
            listener.onError(platform, CODE_NO_SHARE_SERVICE,
                    new UnsupportedOperationException("no share service for " + platform + " here"));
        }
    }
}
