/*
 * Stand-in for the bilibili share SDK's SocializeListeners (com.bilibili.socialize.share.core),
 * written from this app's callers only.
 */
package com.bilibili.socialize.share.core;

public final class SocializeListeners {

    private SocializeListeners() {
    }

    public interface ShareListener {

        void onStart(SocializeMedia platform);

        void onSuccess(SocializeMedia platform, int code);

        void onError(SocializeMedia platform, int code, Throwable error);

        void onProgress(SocializeMedia platform, String progress);

        void onCancel(SocializeMedia platform);
    }
}
