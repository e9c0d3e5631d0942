/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer), written from this
 * app's callers only. It holds the one android.media.MediaPlayer of the app and the player view
 * currently showing it; the statics act on that player.
 */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Drives one android.media.MediaPlayer in this stub, where the library plays through its own
 * player manager, by default over IjkPlayer.
 */
public class GSYVideoManager {

    private static GSYVideoManager sInstance;

    private MediaPlayer mMediaPlayer;
    private GSYBaseVideoPlayer mListener;

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** The player view that shows the media player and gets its events. */
    public GSYBaseVideoPlayer listener() {
        return mListener;
    }

    public void setListener(GSYBaseVideoPlayer listener) {
        mListener = listener;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /** Releases the current media player, if any, and takes player in its place. */
    public void setMediaPlayer(MediaPlayer player) {
        releaseMediaPlayer();
        mMediaPlayer = player;
    }

    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /** Pauses the video that is playing, if any. */
    public static void onPause() {
        GSYBaseVideoPlayer player = instance().mListener;
        if (player != null) {
            player.onVideoPause();
        }
    }

    /** Resumes the video paused by onPause, if any. */
    public static void onResume() {
        GSYBaseVideoPlayer player = instance().mListener;
        if (player != null) {
            player.onVideoResume();
        }
    }

    /** Releases the media player and returns its player view to the not-started state. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYBaseVideoPlayer player = manager.mListener;
        manager.mListener = null;
        manager.releaseMediaPlayer();
        if (player != null) {
            player.onVideoReset();
        }
    }

    /** True while a player of activity is shown in full screen. */
    public static boolean isFullState(Activity activity) {
        return findFullPlayer(activity) != null;
    }

    /** Leaves full screen in activity; false when no player was in full screen. */
    public static boolean backFromWindowFull(Activity activity) {
        GSYVideoPlayer player = findFullPlayer(activity);
        if (player == null) {
            return false;
        }
        player.clearFullscreenLayout();
        return true;
    }

    private static GSYVideoPlayer findFullPlayer(Activity activity) {
        if (activity == null) {
            return null;
        }
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) content;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child instanceof GSYVideoPlayer && ((GSYVideoPlayer) child).isIfCurrentIsFullscreen()) {
                return (GSYVideoPlayer) child;
            }
        }
        return null;
    }
}
