/*
 * Stand-in for GSYVideoPlayer's GSYVideoProgressListener (com.shuyu.gsyvideoplayer.listener),
 * written from this app's callers only.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {

    /**
     * Called about twice a second while the video plays. progress and secProgress (buffered) are
     * percentages; currentPosition and duration are milliseconds, as MediaPlayer reports them.
     */
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
