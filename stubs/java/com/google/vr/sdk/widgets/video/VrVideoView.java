/*
 * Stand-in for the Google VR SDK's VrVideoView (com.google.vr.sdk.widgets.video), written from
 * this app's callers only. There is no VR renderer here: the video plays flat through
 * android.media.MediaPlayer on a TextureView, and load success or failure is what MediaPlayer
 * reports.
 */
package com.google.vr.sdk.widgets.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Extends FrameLayout directly rather than the SDK's VrWidgetView. So controls such as
 * setDisplayMode, setInfoButtonEnabled and setFullscreenButtonEnabled are absent.
 */
public class VrVideoView extends FrameLayout {

    /**
     * Lacks the SDK's inputType (TYPE_MONO, TYPE_STEREO_OVER_UNDER). loadVideo ignores the whole
     * Options argument, inputFormat included.
     */
    public static class Options {
        public static final int FORMAT_DEFAULT = 1;
        public static final int FORMAT_HLS = 2;

        /** FORMAT_DEFAULT or FORMAT_HLS; MediaPlayer tells the formats apart itself. */
        public int inputFormat = FORMAT_DEFAULT;
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final TextureView mTextureView;
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private VrVideoEventListener mEventListener = new VrVideoEventListener();

    public VrVideoView(Context context) {
        this(context, null);
    }

    public VrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextureView = new TextureView(context);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                mSurface = new Surface(texture);
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                mEventListener.onNewFrame();
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEventListener.onClick();
            }
        });
    }

    public void setEventListener(VrVideoEventListener listener) {
        mEventListener = listener != null ? listener : new VrVideoEventListener();
    }

    /**
     * May be called off the main thread. A source that cannot be opened throws IOException; a
     * source that opens but fails to prepare is reported through onLoadError. On success the
     * video starts and onLoadSuccess follows, both on the main thread.
     */
    public void loadVideo(final Uri uri, Options options) throws IOException {
        // The SDK's loadVideoFromAsset has no counterpart here.
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(getContext(), uri);
        } catch (IOException e) {
            player.release();
            throw e;
        } catch (RuntimeException e) {
            player.release();
            postLoadError("cannot open " + uri + ": " + e);
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                startPreparing(player);
            }
        });
    }

    private void startPreparing(final MediaPlayer player) {
        releasePlayer();
        mMediaPlayer = player;
        if (mSurface != null) {
            player.setSurface(mSurface);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mMediaPlayer) {
                    return;
                }
                mPrepared = true;
                mp.start();
                mEventListener.onLoadSuccess();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mMediaPlayer) {
                    releasePlayer();
                    mEventListener.onLoadError("MediaPlayer error what=" + what + " extra=" + extra);
                }
                return true;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mMediaPlayer) {
                    mEventListener.onCompletion();
                }
            }
        });
        try {
            player.prepareAsync();
        } catch (IllegalStateException e) {
            releasePlayer();
            mEventListener.onLoadError("cannot prepare: " + e);
        }
    }

    private void postLoadError(final String message) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mEventListener.onLoadError(message);
            }
        });
    }

    public void playVideo() {
        if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    public void pauseVideo() {
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /** Milliseconds; 0 before the video is prepared. */
    public long getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /** Milliseconds; 0 before the video is prepared. */
    public long getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    /** Milliseconds; ignored before the video is prepared. */
    public void seekTo(long positionMs) {
        if (mPrepared) {
            mMediaPlayer.seekTo((int) positionMs);
        }
    }

    /** Without a renderer there is nothing to stop drawing: this pauses the video. */
    public void pauseRendering() {
        pauseVideo();
    }

    /** Playback stays as it is; the caller resumes it with playVideo. */
    public void resumeRendering() {
    }

    public void shutdown() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }
}
