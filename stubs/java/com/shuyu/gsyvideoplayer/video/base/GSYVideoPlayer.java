/*
 * Stand-in for GSYVideoPlayer's GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.base), written
 * from this app's callers only: the switch to and from full screen. Full screen is a new
 * instance of the same class, made through its public (Context, Boolean) constructor and laid
 * over the Activity's content; the MediaPlayer moves to it and back.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {

    /* No field initializers here: init() runs from the superclass constructor and may set them. */

    /** On the normal player: its full-screen instance while one is shown. */
    private GSYVideoPlayer mFullPlayer;
    /** On the full-screen instance: the normal player it came from. */
    private GSYVideoPlayer mSmallPlayer;
    private View.OnClickListener mBackFromFullScreenListener;
    /** Full screen turns the Activity to landscape. */
    protected boolean mLockLand;
    /** Kept as given; there is no lock button here. */
    protected boolean mNeedLockFull;
    /** Kept as given; there is no lock button here, so it is never called. */
    protected LockClickListener mLockClickListener;

    private boolean mHidActionBar;
    private boolean mSetFullscreenFlag;
    private boolean mChangedOrientation;
    private int mSavedOrientation;

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The instance on screen: the full-screen one while shown, else this. */
    public GSYVideoPlayer getCurrentPlayer() {
        return mFullPlayer != null ? mFullPlayer : this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    /** Called when the user leaves full screen with its back button or the system back. */
    public void setBackFromFullScreenListener(View.OnClickListener listener) {
        mBackFromFullScreenListener = listener;
    }

    /**
     * Shows a new instance of this class in full screen over the Activity's content (hiding the
     * action bar and the status bar when asked), copies the state onto it with cloneParams and
     * returns it. Called on the full-screen instance itself, it leaves full screen and returns
     * null.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (mIfCurrentIsFullscreen) {
            clearFullscreenLayout();
            return null;
        }
        if (mFullPlayer != null) {
            return mFullPlayer;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        GSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, Boolean.TRUE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName()
                    + " needs a public (Context, Boolean) constructor for full screen", e);
        }
        full.setBackgroundColor(Color.BLACK);
        setViewShowState(full.mBackButton, View.VISIBLE);
        full.mSmallPlayer = this;
        mFullPlayer = full;
        hideBars(activity, actionBar, statusBar);
        cloneParams(this, full);
        content.addView(full, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == this) {
            manager.setListener(full);
            full.attachSurface();
        }
        cancelProgressTimer();
        return full;
    }

    /**
     * On the full-screen instance: removes it and hands the video back to the normal player
     * (through its resolveNormalVideoShow), then calls that player's back-from-full-screen
     * listener.
     */
    public void clearFullscreenLayout() {
        GSYVideoPlayer small = mSmallPlayer;
        if (small == null) {
            return;
        }
        ViewGroup vp = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
        small.resolveNormalVideoShow(this, vp, this);
        if (small.mBackFromFullScreenListener != null) {
            small.mBackFromFullScreenListener.onClick(this);
        }
    }

    /**
     * Leaves full screen: oldF (the full-screen view) is taken out of vp, the state of
     * gsyVideoPlayer (the full-screen instance) is copied back, and this player shows the video
     * again.
     */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (gsyVideoPlayer != null) {
            cloneParams(gsyVideoPlayer, this);
            gsyVideoPlayer.cancelProgressTimer();
            gsyVideoPlayer.mSmallPlayer = null;
            GSYVideoManager manager = GSYVideoManager.instance();
            if (manager.listener() == gsyVideoPlayer) {
                manager.setListener(this);
                attachSurface();
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    startProgressTimer();
                }
            }
        }
        mFullPlayer = null;
        if (vp != null && oldF != null) {
            vp.removeView(oldF);
        }
        Activity activity = findActivity(mContext);
        if (activity != null) {
            restoreBars(activity);
        }
    }

    @Override
    protected void clickStartIcon() {
        if (mFullPlayer != null) {
            mFullPlayer.clickStartIcon();
            return;
        }
        super.clickStartIcon();
    }

    @Override
    public void onVideoPause() {
        if (mFullPlayer != null) {
            mFullPlayer.onVideoPause();
            return;
        }
        super.onVideoPause();
    }

    @Override
    public void onClick(View v) {
        if (v == mBackButton) {
            if (mIfCurrentIsFullscreen) {
                clearFullscreenLayout();
            }
        } else if (v == mFullscreenButton) {
            startWindowFullscreen(mContext, true, true);
        } else {
            super.onClick(v);
        }
    }

    private void hideBars(Activity activity, boolean actionBar, boolean statusBar) {
        if (actionBar) {
            if (activity instanceof AppCompatActivity) {
                androidx.appcompat.app.ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
                if (bar != null && bar.isShowing()) {
                    bar.hide();
                    mHidActionBar = true;
                }
            } else {
                ActionBar bar = activity.getActionBar();
                if (bar != null && bar.isShowing()) {
                    bar.hide();
                    mHidActionBar = true;
                }
            }
        }
        if (statusBar && (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mSetFullscreenFlag = true;
        }
        if (mLockLand) {
            mSavedOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mChangedOrientation = true;
        }
    }

    private void restoreBars(Activity activity) {
        if (mHidActionBar) {
            if (activity instanceof AppCompatActivity) {
                androidx.appcompat.app.ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
                if (bar != null) {
                    bar.show();
                }
            } else if (activity.getActionBar() != null) {
                activity.getActionBar().show();
            }
            mHidActionBar = false;
        }
        if (mSetFullscreenFlag) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mSetFullscreenFlag = false;
        }
        if (mChangedOrientation) {
            activity.setRequestedOrientation(mSavedOrientation);
            mChangedOrientation = false;
        }
    }
}
