/*
 * Stand-in for the BaiJiaYun live SDK's LiveSDK (com.baijiayun.livecore), written from this app's
 * callers only. No live service can be reached here; the prefix is only kept.
 */
package com.baijiayun.livecore;

public final class LiveSDK {

    /** Address prefix of the customer's live environment, set by the app before entering a room. */
    public static String customEnvironmentPrefix;

    private LiveSDK() {
    }
}
