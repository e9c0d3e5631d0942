/*
 * Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer (com.shuyu.gsyvideoplayer.video.base), written
 * from this app's callers only. The real library is a video renderer; this one plays through
 * android.media.MediaPlayer (held by GSYVideoManager) on a TextureView in the layout's
 * surface_container, with the standard controls the layout from getLayoutId() must contain:
 * start, back, title, fullscreen, progress (SeekBar), current, total, layout_top, layout_bottom,
 * surface_container and loading.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, TextureView.SurfaceTextureListener {

    private static final String TAG = "GSYVideoPlayer";
    private static final int PROGRESS_INTERVAL_MS = 500;
    /** MediaPlayer events, passed to whichever view shows the player now. */
    private static final MediaListener MEDIA_LISTENER = new MediaListener();

    protected static final int CURRENT_STATE_NORMAL = 0;
    protected static final int CURRENT_STATE_PREPARING = 1;
    protected static final int CURRENT_STATE_PLAYING = 2;
    protected static final int CURRENT_STATE_PAUSE = 5;
    protected static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    protected static final int CURRENT_STATE_ERROR = 7;

    protected Context mContext;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    /** True once a video of this player has started playing. */
    protected boolean mHadPlay;
    protected String mOriginUrl;
    protected String mUrl;
    /** Kept as given; nothing is cached. */
    protected boolean mCache;
    protected File mCachePath;
    protected String mTitle;
    /** Last known position in milliseconds (updated while playing and on pause). */
    protected long mCurrentPosition;
    protected long mSeekOnStart;
    protected float mSpeed = 1f;
    /** Kept as given; there is no drag-to-seek gesture here. */
    protected float mSeekRatio = 1f;
    protected int mBufferPercent;
    /** True for the instance shown in full screen. */
    protected boolean mIfCurrentIsFullscreen;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mTextureViewContainer;
    protected SeekBar mProgressBar;
    protected ImageView mStartButton;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected View mLoadingProgressBar;

    private VideoTextureView mTextureView;
    private int mVideoWidth;
    private int mVideoHeight;
    private Surface mSurface;
    private boolean mTouchingProgressBar;
    private boolean mWidgetsShown = true;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                updateProgress(true);
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout with the standard controls (see the top of this file). */
    public abstract int getLayoutId();

    /** Runs from the constructor: inflates getLayoutId() and looks up the standard controls. */
    protected void init(Context context) {
        mContext = context;
        View.inflate(context, getLayoutId(), this);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mProgressBar = findViewById(R.id.progress);
        mStartButton = findViewById(R.id.start);
        mBackButton = findViewById(R.id.back);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mTitleTextView = findViewById(R.id.title);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mLoadingProgressBar = findViewById(R.id.loading);

        if (mStartButton != null) {
            mStartButton.setOnClickListener(this);
        }
        if (mBackButton != null) {
            mBackButton.setOnClickListener(this);
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(this);
        }
        if (mProgressBar != null) {
            mProgressBar.setMax(100);
            mProgressBar.setOnSeekBarChangeListener(this);
        }
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnClickListener(this);
            mTextureView = new VideoTextureView(context);
            mTextureView.setSurfaceTextureListener(this);
            mTextureViewContainer.addView(mTextureView, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        updateStateUi();
    }

    /**
     * Sets the video to play; playback starts with startPlayLogic(). A video that is already
     * playing is not touched. Always true.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        return true;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    /**
     * Opens mUrl in a new media player (releasing the previous one) and plays it once prepared,
     * from the position given to setSeekOnStart. A source that cannot be opened puts the player
     * in the error state.
     */
    public void startPlayLogic() {
        GSYVideoManager manager = GSYVideoManager.instance();
        GSYBaseVideoPlayer previous = manager.listener();
        if (previous != null && previous != this) {
            previous.onVideoReset();
        }
        manager.setListener(this);
        MediaPlayer player = new MediaPlayer();
        manager.setMediaPlayer(player);
        mBufferPercent = 0;
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_PREPARING);
        player.setOnPreparedListener(MEDIA_LISTENER);
        player.setOnCompletionListener(MEDIA_LISTENER);
        player.setOnErrorListener(MEDIA_LISTENER);
        player.setOnBufferingUpdateListener(MEDIA_LISTENER);
        player.setOnInfoListener(MEDIA_LISTENER);
        player.setOnVideoSizeChangedListener(MEDIA_LISTENER);
        try {
            player.setDataSource(mContext.getApplicationContext(), Uri.parse(mUrl));
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot open " + mUrl, e);
            manager.releaseMediaPlayer();
            setStateAndUi(CURRENT_STATE_ERROR);
        }
    }

    /** Milliseconds to seek to when the next startPlayLogic() has prepared the video. */
    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    /** Playback speed; applied at once while playing, else when playback starts (Android 6+). */
    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mCurrentState == CURRENT_STATE_PLAYING && isShowingPlayer()) {
            applySpeed(GSYVideoManager.instance().getMediaPlayer());
        }
    }

    public void setSeekRatio(float seekRatio) {
        mSeekRatio = seekRatio;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    /** Position in milliseconds while playing or paused, else 0. */
    public int getCurrentPositionWhenPlaying() {
        if ((mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)
                && isShowingPlayer()) {
            return GSYVideoManager.instance().getMediaPlayer().getCurrentPosition();
        }
        return 0;
    }

    public void onVideoPause() {
        if (mCurrentState != CURRENT_STATE_PLAYING || !isShowingPlayer()) {
            return;
        }
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        mCurrentPosition = player.getCurrentPosition();
        player.pause();
        setStateAndUi(CURRENT_STATE_PAUSE);
    }

    public void onVideoResume() {
        if (mCurrentState != CURRENT_STATE_PAUSE || !isShowingPlayer()) {
            return;
        }
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        player.start();
        applySpeed(player);
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    /** Back to the not-started state, after the media player was released or taken over. */
    public void onVideoReset() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /** The Activity the player's context belongs to, or the context itself if there is none. */
    public Context getActivityContext() {
        Activity activity = findActivity(mContext);
        return activity != null ? activity : mContext;
    }

    /** Start button: starts, pauses or resumes depending on the state. */
    protected void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
            case CURRENT_STATE_AUTO_COMPLETE:
                startPlayLogic();
                break;
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            default:
                break;
        }
    }

    /** Hides the top bar, the bottom bar and the start button. */
    protected void hideAllWidget() {
        mWidgetsShown = false;
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
    }

    protected void showAllWidget() {
        mWidgetsShown = true;
        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void startProgressTimer() {
        removeCallbacks(mProgressTask);
        post(mProgressTask);
    }

    protected void cancelProgressTimer() {
        removeCallbacks(mProgressTask);
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mTextureViewContainer) {
            if (mWidgetsShown) {
                hideAllWidget();
            } else {
                showAllWidget();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mCurrentTimeTextView != null && isShowingPlayer()
                && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            int duration = GSYVideoManager.instance().getMediaPlayer().getDuration();
            mCurrentTimeTextView.setText(formatTime((int) ((long) duration * progress / 100)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
    }

    /** Seeks to the bar's position once the drag ends (while playing or paused). */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        if ((mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)
                && isShowingPlayer()) {
            MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
            int time = (int) ((long) player.getDuration() * seekBar.getProgress() / seekBar.getMax());
            player.seekTo(time);
            mCurrentPosition = time;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        mSurface = new Surface(texture);
        attachSurface();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (isShowingPlayer() && player != null) {
            player.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    /** Shows the media player on this view's surface, if this view is the one showing it. */
    protected void attachSurface() {
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (mSurface != null && player != null && isShowingPlayer()) {
            player.setSurface(mSurface);
        }
    }

    /** True when this view is the one GSYVideoManager shows the media player on. */
    protected boolean isShowingPlayer() {
        GSYVideoManager manager = GSYVideoManager.instance();
        return manager.listener() == this && manager.getMediaPlayer() != null;
    }

    /** Copies the video and playback state of from onto to (for the switch to and from full screen). */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mOriginUrl = from.mOriginUrl;
        to.mUrl = from.mUrl;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mTitle = from.mTitle;
        if (to.mTitleTextView != null) {
            to.mTitleTextView.setText(from.mTitle);
        }
        to.mHadPlay = from.mHadPlay;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mSpeed = from.mSpeed;
        to.mSeekRatio = from.mSeekRatio;
        to.mBufferPercent = from.mBufferPercent;
        to.mGSYVideoProgressListener = from.mGSYVideoProgressListener;
        to.mVideoWidth = from.mVideoWidth;
        to.mVideoHeight = from.mVideoHeight;
        if (to.mTextureView != null) {
            to.mTextureView.setVideoSize(from.mVideoWidth, from.mVideoHeight);
        }
        if (from.mProgressBar != null && to.mProgressBar != null) {
            to.mProgressBar.setProgress(from.mProgressBar.getProgress());
            to.mProgressBar.setSecondaryProgress(from.mProgressBar.getSecondaryProgress());
        }
        if (from.mCurrentTimeTextView != null && to.mCurrentTimeTextView != null) {
            to.mCurrentTimeTextView.setText(from.mCurrentTimeTextView.getText());
        }
        if (from.mTotalTimeTextView != null && to.mTotalTimeTextView != null) {
            to.mTotalTimeTextView.setText(from.mTotalTimeTextView.getText());
        }
        to.mCurrentState = from.mCurrentState;
        to.updateStateUi();
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        updateStateUi();
    }

    private void updateStateUi() {
        setViewShowState(mLoadingProgressBar,
                mCurrentState == CURRENT_STATE_PREPARING ? View.VISIBLE : View.GONE);
        if (mStartButton != null) {
            mStartButton.setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            startProgressTimer();
        } else {
            cancelProgressTimer();
        }
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            showAllWidget();
        }
    }

    private void updateProgress(boolean report) {
        if (!isShowingPlayer()) {
            return;
        }
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        mCurrentPosition = position;
        int progress = duration > 0 ? (int) ((long) position * 100 / duration) : 0;
        if (mProgressBar != null) {
            if (!mTouchingProgressBar) {
                mProgressBar.setProgress(progress);
            }
            mProgressBar.setSecondaryProgress(mBufferPercent);
        }
        if (mCurrentTimeTextView != null && !mTouchingProgressBar) {
            mCurrentTimeTextView.setText(formatTime(position));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(formatTime(duration));
        }
        if (report && mGSYVideoProgressListener != null) {
            mGSYVideoProgressListener.onProgress(progress, mBufferPercent, position, duration);
        }
    }

    private void applySpeed(MediaPlayer player) {
        // Below Android 6 the requested speed is silently dropped here, because MediaPlayer only
        // has setPlaybackParams from API 23. The real library's default IjkPlayer kernel also
        // changes speed on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || player == null) {
            return;
        }
        try {
            player.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        } catch (IllegalStateException | IllegalArgumentException e) {
            Log.w(TAG, "cannot set speed " + mSpeed, e);
        }
    }

    private static final class MediaListener implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
            MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnVideoSizeChangedListener {

        private static GSYBaseVideoPlayer target(MediaPlayer mp) {
            GSYVideoManager manager = GSYVideoManager.instance();
            return manager.getMediaPlayer() == mp ? manager.listener() : null;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            GSYBaseVideoPlayer view = target(mp);
            if (view == null || view.mCurrentState != CURRENT_STATE_PREPARING) {
                return;
            }
            if (view.mSeekOnStart > 0) {
                mp.seekTo((int) view.mSeekOnStart);
                view.mSeekOnStart = 0;
            }
            mp.start();
            view.applySpeed(mp);
            view.mHadPlay = true;
            view.setStateAndUi(CURRENT_STATE_PLAYING);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            GSYBaseVideoPlayer view = target(mp);
            if (view != null) {
                view.updateProgress(false);
                view.setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            GSYBaseVideoPlayer view = target(mp);
            if (view != null) {
                Log.w(TAG, "MediaPlayer error what=" + what + " extra=" + extra + " for " + view.mUrl);
                GSYVideoManager.instance().releaseMediaPlayer();
                view.setStateAndUi(CURRENT_STATE_ERROR);
            }
            return true;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            GSYBaseVideoPlayer view = target(mp);
            if (view != null) {
                view.mBufferPercent = percent;
            }
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            GSYBaseVideoPlayer view = target(mp);
            if (view != null) {
                // Buffering only toggles the loading view here, and mCurrentState stays PLAYING.
                // The real library has a separate buffering state
                // (CURRENT_STATE_PLAYING_BUFFERING_START, value 3) for this case, which these
                // constants leave out.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    view.setViewShowState(view.mLoadingProgressBar, View.VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    view.setViewShowState(view.mLoadingProgressBar, View.GONE);
                }
            }
            return false;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            GSYBaseVideoPlayer view = target(mp);
            if (view != null) {
                view.mVideoWidth = width;
                view.mVideoHeight = height;
                if (view.mTextureView != null) {
                    view.mTextureView.setVideoSize(width, height);
                }
            }
        }
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    static String formatTime(int ms) {
        int totalSeconds = Math.max(ms, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** Keeps the video's aspect ratio inside the space it is given. */
    private static final class VideoTextureView extends TextureView {
        private int mVideoWidth;
        private int mVideoHeight;

        VideoTextureView(Context context) {
            super(context);
        }

        void setVideoSize(int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
                if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                    height = (int) ((long) width * mVideoHeight / mVideoWidth);
                } else {
                    width = (int) ((long) height * mVideoWidth / mVideoHeight);
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
