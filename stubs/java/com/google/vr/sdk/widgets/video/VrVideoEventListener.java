/*
 * Stand-in for the Google VR SDK's VrVideoEventListener (com.google.vr.sdk.widgets.video),
 * written from this app's callers only. VrVideoView calls these on the main thread.
 */
package com.google.vr.sdk.widgets.video;

/**
 * Lacks the SDK's onDisplayModeChanged(int), as no display modes exist here.
 */
public class VrVideoEventListener {

    /** The video is prepared and has started playing. */
    public void onLoadSuccess() {
    }

    /** The video could not be prepared or failed while playing. */
    public void onLoadError(String errorMessage) {
    }

    /** The view was tapped. */
    public void onClick() {
    }

    /** A new video frame reached the view. */
    public void onNewFrame() {
    }

    /** Playback reached the end. */
    public void onCompletion() {
    }
}
