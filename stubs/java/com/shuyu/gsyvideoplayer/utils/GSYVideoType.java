/*
 * Stand-in for GSYVideoPlayer's GSYVideoType (com.shuyu.gsyvideoplayer.utils), written from this
 * app's callers only. Only the default show type exists: the video keeps its aspect ratio and
 * fits inside the player.
 */
package com.shuyu.gsyvideoplayer.utils;

public final class GSYVideoType {

    public static final int SCREEN_TYPE_DEFAULT = 0;

    private static int sShowType = SCREEN_TYPE_DEFAULT;

    private GSYVideoType() {
    }

    /**
     * In this stub the value is only stored and never read, so no video changes how it is scaled,
     * unlike the library.
     */
    public static void setShowType(int type) {
        sShowType = type;
    }
}
