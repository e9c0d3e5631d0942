/*
 * Extends a standard GSY video player with a sectioned bubble progress bar, a definition (quality)
 * menu, a playback speed menu and a subtitle menu. init finds the views, and for any package other
 * than one hard-coded name it also builds a fixed three-entry definition list; for that package
 * the list arrives later through initDefinitionData(List). Menu clicks update index fields and
 * button labels, and a definition change rewrites mOriginUrl and restarts playback at the saved
 * position after a delay. Entering fullscreen copies indices, lists, labels and subtitle state
 * into the new fullscreen instance, and resolveNormalVideoShow copies them back. While
 * isFullScreen is set, the subtitle text and visibility setters forward to that instance.
 */
package com.dallevia.www.basiclib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.SwitchVideoModel;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import com.dallevia.www.courselearning.fragment.CourseLearningFragmentV2;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoPlayerView extends StandardGSYVideoPlayer {

    /**
     * When true, the sectioned bubble bar is shown in place of mProgressBar; cloneParams applies
     * the same choice to the target player.
     */
    private boolean isNeedDot;
    /**
     * Kept after being handed to the bubble bar so cloneParams can pass the same sections to the
     * other player.
     */
    private int[] p_sections;
    private PopMenu definitionMenu;
    private PopMenu speedMenu;
    private BubbleSeekBar bubbleSeekBar;
    private TextView tvDefinition;
    private TextView subTitleTv;
    private TextView zhSubTitleTv;
    /**
     * Index into mUrlList of the selected definition; 1 is the entry with id "1" in the default
     * list built by initDefinitionData().
     */
    private int mSourcePosition = 1;
    /**
     * Index into mSpeedList; 1 is the 1x entry.
     */
    private int mSpeedPosition = 1;
    /**
     * Index of the selected entry in mSubtitlesModels; copied to and from the fullscreen player.
     */
    private int mSubtitlePosition = 0;
    private ImageView ivTopMenu;
    private BubbleSeekBar fs_bubbleSeekBar;
    /**
     * Set by startWindowFullscreen and cleared in resolveNormalVideoShow, so it is non-null only
     * while this player is in fullscreen.
     */
    private GSYVideoPlayerView fullGsyVideoPlayerView;
    private List<SwitchVideoModel> mSubtitlesModels;
    private List<SwitchVideoModel> mUrlList;
    /**
     * Label on the definition button; every change of mSourcePosition sets it again.
     */
    private String mTypeText = "清晰";
    private String mSpeedText = "1x";
    private List<SwitchVideoModel> mSpeedList;
    private TextView tvSpeed;
    private PopMenu subTitleMenu;
    private OnSubtitleMenuItemClickLis onSubtitleMenuItemClickLis;
    private String packageName;

    /**
     * Updated only by the speed menu click handler, so it stays 1.0 until a speed is picked there.
     */
    public float getCurrentSpeed() {
        return currentSpeed;
    }

    private float currentSpeed = 1.0f;
    /**
     * Last visibility requested for the subtitle button, reapplied on the fullscreen player when
     * it is created.
     */
    private int subtitleMenuVisibility = View.VISIBLE;
    private boolean isFullScreen = false;
    /**
     * Last subtitle text set, kept so it can be shown on the other player after a fullscreen
     * switch.
     */
    private String subtitleString = "";

    public GSYVideoPlayerView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoPlayerView(Context context) {
        super(context);
    }

    public GSYVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Exactly one of the two bars is visible afterwards; INVISIBLE rather than GONE keeps the
     * hidden bar's layout space. Needs initView to have run, since bubbleSeekBar is looked up
     * there.
     */
    public void setNeedDot(boolean needDot) {
        isNeedDot = needDot;
        if (needDot) {
            bubbleSeekBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        } else {
            bubbleSeekBar.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id that initView looks up, or those lookups return null.
        return R.layout.cl_layout_video_standard;
    }

    @Override
    protected void init(Context context) {
        // The base init runs first so that the views searched for in initView exist.
        super.init(context);
        // packageName is stored here because the later definition methods check it again to choose
        // between the fixed list and a list supplied by the caller.
        packageName = getContext().getPackageName();
        // For the hard-coded package, definitionMenu stays null here and the definition button
        // does nothing until initDefinitionData(List) supplies the list.
        if (!TextUtils.isEmpty(packageName) && !"tellarex.beiwai.com.linecourseorg".equals(packageName)) {
            initDefinitionData();
            initDefinitionPopMenu();
        }

        initView();
    }

    /**
     * Keeps the fullscreen copy's bar in step; fs_bubbleSeekBar is null until
     * startWindowFullscreen has run.
     */
    public void setBubbleSeekBarProgress(float progress) {
        bubbleSeekBar.setProgress(progress);
        if (fs_bubbleSeekBar != null) {
            fs_bubbleSeekBar.setProgress(progress);
        }
    }

    public void play() {
        // Delegates to the base start-button handling, the same path a tap on the start icon
        // takes.
        clickStartIcon();
    }

    public void showWifiNotice() {
        // Playback is paused before anything else, so with no network the player stays paused
        // behind the toast.
        GSYVideoManager.onPause();
        if (!NetworkUtils.isAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(com.shuyu.gsyvideoplayer.R.string.no_net), Toast.LENGTH_LONG).show();
            return;
        }
        // The dialog cannot be dismissed by back or outside touch, so the user must pick one
        // button: confirm resumes playback, cancel keeps it paused. Each action is posted to this
        // view's queue and runs after the click handler has dismissed the dialog.
        new AlertDialog.Builder(getActivityContext())
                .setMessage(getResources().getString(com.shuyu.gsyvideoplayer.R.string.tips_not_wifi))
                .setPositiveButton(getResources().getString(com.shuyu.gsyvideoplayer.R.string.tips_not_wifi_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        GSYVideoManager.onResume();
                                    }
                                });
                                dialogInterface.dismiss();
                            }
                        })
                .setNegativeButton(getResources().getString(com.shuyu.gsyvideoplayer.R.string.tips_not_wifi_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        GSYVideoManager.onPause();
                                    }
                                });
                                dialogInterface.dismiss();
                            }
                        }).
                setCancelable(false).
                create()
                .show();
    }


    /**
     * Also stored in p_sections so cloneParams can hand the same sections to the fullscreen copy.
     */
    public void setSections(int[] p_sections) {
        this.p_sections = p_sections;
        bubbleSeekBar.setSections(p_sections);

    }

    private void initView() {
        ivTopMenu = findViewById(R.id.iv_top_menu);
        bubbleSeekBar = findViewById(R.id.bubble_progress);
        tvDefinition = findViewById(R.id.tv_definition);
        // Starts with the label of the default definition index 1, matching mTypeText.
        tvDefinition.setText("清晰");
        subTitleTv = findViewById(R.id.tv_subtitles);
        zhSubTitleTv = findViewById(R.id.tv_zh_subtitle);
        zhSubTitleTv.setText(subtitleString);
        tvSpeed = findViewById(R.id.tv_speed);

        // Definition and speed menus ignore taps until the base player has set mHadPlay, i.e.
        // until playback has begun.
        tvDefinition.setOnClickListener(v -> {
            if (!mHadPlay) {
                return;
            }
            if (definitionMenu != null) {
                definitionMenu.showAsDropDown(v);
            }
        });

        tvSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mHadPlay) {
                    return;
                }
                if (speedMenu != null) {
                    speedMenu.showAsDropDown(v);
                }
            }
        });

        // No playback guard here; subTitleMenu stays null, and the tap does nothing, until
        // initVttSubtitleData builds it.
        subTitleTv.setOnClickListener(v -> {
            if (subTitleMenu != null) {
                subTitleMenu.showAsDropDown(v);
            }
        });

        // Every touch on the bubble bar is forwarded to mProgressBar, so seeking runs through the
        // base seek bar even while it is INVISIBLE; returning false lets the bubble bar handle the
        // event as well.
        bubbleSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mProgressBar.dispatchTouchEvent(event);
                return false;
            }
        });

        // This listener replaces the base one: progress changes are mirrored onto the bubble bar,
        // and on release the base player's own stop-tracking handling still runs.
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bubbleSeekBar.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                GSYVideoPlayerView.super.onStopTrackingTouch(seekBar);
            }
        });

        // Lock button off, back button hidden and a gesture seek ratio of 2.0 set on the base
        // player.
        setNeedLockFull(false);
        getBackButton().setVisibility(View.GONE);
        setSeekRatio(2.0f);
        // The fullscreen button goes through the override below, so definition, speed and subtitle
        // state are carried into the fullscreen copy.
        getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWindowFullscreen(mContext, true, true);
            }
        });
        setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {

            }
        });
        // Built last because the speed menu's click handler writes to tvSpeed, which is found
        // above.
        initSpeedMenu();

    }


    /**
     * The top menu is hidden in both orientations; videoContainer is shown only in portrait and
     * hidden in landscape, and any other orientation leaves both untouched.
     */
    public void setUpOncanfiguration(Configuration newConfig, FrameLayout videoContainer) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoContainer.setVisibility(View.VISIBLE);
            setViewShowState(ivTopMenu, View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoContainer.setVisibility(View.GONE);
            setViewShowState(ivTopMenu, View.GONE);
        }
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        // After the base copy, the bubble bar gets this instance's p_sections and the source's
        // progress, and the target's two bars follow this instance's isNeedDot. Nothing extra is
        // copied when either player lacks a bubble bar.
        super.cloneParams(from, to);
        GSYVideoPlayerView sf = (GSYVideoPlayerView) from;
        GSYVideoPlayerView st = (GSYVideoPlayerView) to;
        if (st.bubbleSeekBar != null && sf.bubbleSeekBar != null) {
            st.bubbleSeekBar.setSections(p_sections);
            st.bubbleSeekBar.setProgress(sf.bubbleSeekBar.getProgress());

            if (isNeedDot) {
                st.bubbleSeekBar.setVisibility(View.VISIBLE);
                st.mProgressBar.setVisibility(View.INVISIBLE);
            } else {
                st.bubbleSeekBar.setVisibility(View.INVISIBLE);
                st.mProgressBar.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * In fullscreen the call is forwarded to the fullscreen instance, whose own isFullScreen is
     * false, so it sets its own button and the forwarding stops after one step.
     */
    public void setSubTitleTvVisibility(int visibility) {
        subtitleMenuVisibility = visibility;
        if (!isFullScreen) {
            subTitleTv.setVisibility(visibility);
        } else {
            if (fullGsyVideoPlayerView != null) {
                if (fullGsyVideoPlayerView.subTitleTv != null) {
                    fullGsyVideoPlayerView.setSubTitleTvVisibility(visibility);
                }
            }
        }
    }

    @Override
    protected void hideAllWidget() {
        // The bottom container is hidden both before and after the base call, so it ends up GONE
        // whatever the base method shows.
        setViewShowState(mBottomContainer, View.GONE);
        super.hideAllWidget();
        setViewShowState(mBottomContainer, View.GONE);
    }


    private void initDefinitionPopMenu() {

        // The menu is built over mUrlList, so that list must be set before this is called.
        definitionMenu = new PopMenu(mContext, R.drawable.cl_popdown, ViewGroup.LayoutParams.WRAP_CONTENT, mUrlList);
        definitionMenu.setOnItemClickListener(new PopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Fast repeated taps and taps on the already selected entry are ignored.
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }
                if (mSourcePosition != position) {
                    if (position > mUrlList.size()) {
                        ToastUtils.getInstance().showBottomTip("无此清晰度");
                        return;
                    }
                    // Static flags on CourseLearningFragmentV2 tell that fragment a definition
                    // switch has happened.
                    CourseLearningFragmentV2.isDefinitionChanged = true;
                    CourseLearningFragmentV2.definitionFlag = true;
                    mTypeText = mUrlList.get(position).getName();
                    tvDefinition.setText(mTypeText);
                    mSourcePosition = position;
                    definitionMenu.setCheckedPosition(mSourcePosition);
                    if (getCurrentPlayer() != null) {
                        if (mUrlList == null) {
                            return;
                        }
                        if (mUrlList.get(position) == null) {
                            return;
                        }
                        // Rewrites mOriginUrl for the chosen entry's id; in the default list,
                        // position 2 has id "2", which gives the _720p suffix.
                        getPlayUrlAt(mUrlList.get(position).getId());
                        onVideoPause();
                        // The position is captured before the player is released, so the delayed
                        // restart seeks back to where playback was.
                        final long currentPosition = mCurrentPosition;
                        getGSYVideoManager().releaseMediaPlayer();
                        cancelProgressTimer();
                        hideAllWidget();
                        // After 500 ms the new URL is set up, the seek is queued with
                        // setSeekOnStart and playback starts.
                        new Handler()
                                .postDelayed(() -> {
                                    setUp(mOriginUrl, mCache, mCachePath, mTitle);
                                    setSeekOnStart(currentPosition);
                                    startPlayLogic();
                                    //保持全屏组件显示与隐藏一致

                                    cancelProgressTimer();
                                    hideAllWidget();
                                }, 500);
                    }

                }


            }

        });
    }

    /**
     * Five speeds with ids "0" to "4"; index 1 is 1x and is checked at start.
     */
    private void initSpeedMenu() {
        mSpeedPosition = 1;
        mSpeedList = new ArrayList();
        SwitchVideoModel switchVideoModel075 = new SwitchVideoModel("0", "0.75x", 0.75f);
        SwitchVideoModel switchVideoModel1 = new SwitchVideoModel("1", "1x", 1f);
        SwitchVideoModel switchVideoModel125 = new SwitchVideoModel("2", "1.25x", 1.25f);
        SwitchVideoModel switchVideoModel15 = new SwitchVideoModel("3", "1.5x", 1.5f);
        SwitchVideoModel switchVideoModel2 = new SwitchVideoModel("4", "2x", 2.0f);
        mSpeedList.add(switchVideoModel075);
        mSpeedList.add(switchVideoModel1);
        mSpeedList.add(switchVideoModel125);
        mSpeedList.add(switchVideoModel15);
        mSpeedList.add(switchVideoModel2);
        speedMenu = new PopMenu(mContext, R.drawable.cl_popdown, ViewGroup.LayoutParams.WRAP_CONTENT, mSpeedList);
        speedMenu.setCheckedPosition(mSpeedPosition);
        speedMenu.setOnItemClickListener(new PopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }
                // Example: choosing 1.5x sets position 3, label "1.5x" and currentSpeed 1.5 at
                // once, while setSpeed(1.5f) runs 500 ms later, after the widgets are hidden.
                if (position != mSpeedPosition) {
                    mSpeedPosition = position;
                    mSpeedText = mSpeedList.get(mSpeedPosition).getName();
                    currentSpeed = mSpeedList.get(mSpeedPosition).getSpeed();
                    tvSpeed.setText(mSpeedText);
                    speedMenu.setCheckedPosition(mSpeedPosition);
                    hideAllWidget();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSpeed(mSpeedList.get(mSpeedPosition).getSpeed());

                        }
                    }, 500);
                }
            }
        });
    }


    /**
     * Replaces any earlier subtitle menu and keeps mSubtitlePosition, so a rebuilt menu shows the
     * previous choice as checked.
     */
    private void initSubTitleMenu(List<SwitchVideoModel> mSubtitlesModel) {
        this.mSubtitlesModels = mSubtitlesModel;
        subTitleMenu = new PopMenu(mContext, R.drawable.cl_popdown, ViewGroup.LayoutParams.WRAP_CONTENT, mSubtitlesModels);
        subTitleMenu.setCheckedPosition(mSubtitlePosition);
        subTitleMenu.setOnItemClickListener(position -> {
            if (ViewUtils.isFastDoubleClick()) {
                return;
            }
            // Only the checked mark moves here; applying the choice is left to the registered
            // listener, and with none registered nothing else happens.
            if (position != mSubtitlePosition) {
                mSubtitlePosition = position;
                subTitleMenu.setCheckedPosition(mSubtitlePosition);
                if (onSubtitleMenuItemClickLis != null) {
                    onSubtitleMenuItemClickLis.onItemClick(position);
                }
            }
        });
    }


    public void setOnSubtitleMenuItemClickLis(OnSubtitleMenuItemClickLis onSubtitleMenuItemClickLis) {
        this.onSubtitleMenuItemClickLis = onSubtitleMenuItemClickLis;
    }

    /**
     * Maps the id to an index, then replaces everything from the last '_' of mOriginUrl with a
     * quality suffix. Example: "abc_360p.m3u8" with id "2" becomes "abc_720p.m3u8". Other ids
     * leave the URL unchanged. mOriginUrl is expected to contain an underscore before its suffix.
     */
    private void getPlayUrlAt(String id) {
        int index = -1;
        switch (id) {
            case "0":
                index = 0;
                break;
            case "1":
                index = 1;
                break;
            case "2":
                index = 2;
                break;

        }
        switch (index) {
            case 0:
                mOriginUrl = mOriginUrl.substring(0, mOriginUrl.lastIndexOf('_')) + "_270p.m3u8";
                break;
            case 1:
                mOriginUrl = mOriginUrl.substring(0, mOriginUrl.lastIndexOf('_')) + "_360p.m3u8";
                break;
            case 2:
                mOriginUrl = mOriginUrl.substring(0, mOriginUrl.lastIndexOf('_')) + "_720p.m3u8";
                break;


        }
    }

    /**
     * Entries are added in id order, so positions 0, 1 and 2 carry ids "0", "1" and "2" and map in
     * getPlayUrlAt to the 270p, 360p and 720p suffixes.
     */
    public void initDefinitionData() {
        mUrlList = new ArrayList<>();
        SwitchVideoModel switchVideoModel1 = new SwitchVideoModel("清晰", "1");
        SwitchVideoModel switchVideoModel2 = new SwitchVideoModel("普通", "0");
        SwitchVideoModel switchVideoModel3 = new SwitchVideoModel("高清", "2");
        mUrlList.add(switchVideoModel2);
        mUrlList.add(switchVideoModel1);
        mUrlList.add(switchVideoModel3);
    }

    public void initDefinitionData(List<SwitchVideoModel> mUrlList) {
        // Acts only for the hard-coded package. It then uses the caller's list, rebuilds the
        // definition menu over it and refreshes the labels through resetDefinition4Org.
        if (!TextUtils.isEmpty(packageName) && "tellarex.beiwai.com.linecourseorg".equals(packageName)) {
            this.mUrlList = new ArrayList<>();
            this.mUrlList = mUrlList;
            initDefinitionPopMenu();
            resetDefinition4Org();

        }
    }


    /**
     * Call this before entering fullscreen, because startWindowFullscreen hands this menu to the
     * fullscreen copy when that copy has none.
     */
    public void initVttSubtitleData(List<SwitchVideoModel> mSubtitlesModel) {
        initSubTitleMenu(mSubtitlesModel);

    }

    /**
     * 进入全屏，并把清晰度、倍速和字幕状态同步到全屏播放器
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The base returns the new fullscreen instance, or null, in which case nothing is copied.
        GSYVideoPlayerView gsyVideoPlayer = (GSYVideoPlayerView) super.startWindowFullscreen(context, actionBar, statusBar);
        if (gsyVideoPlayer != null) {
            isFullScreen = true;
            fullGsyVideoPlayerView = gsyVideoPlayer;
            // Fullscreen subtitles use 18sp; resolveNormalVideoShow sets the size back to 12sp.
            gsyVideoPlayer.zhSubTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            fs_bubbleSeekBar = gsyVideoPlayer.bubbleSeekBar;
            gsyVideoPlayer.mSourcePosition = this.mSourcePosition;
            gsyVideoPlayer.mSpeedPosition = this.mSpeedPosition;
            // The list fields are assigned by reference, so both players share the same list
            // objects.
            gsyVideoPlayer.mUrlList = this.mUrlList;
            gsyVideoPlayer.mSpeedList = this.mSpeedList;
            gsyVideoPlayer.mTypeText = this.mTypeText;
            gsyVideoPlayer.mSpeedText = this.mSpeedText;
            gsyVideoPlayer.mSubtitlesModels = this.mSubtitlesModels;
            gsyVideoPlayer.subtitleString = this.subtitleString;
            gsyVideoPlayer.setZhSubTitleTvText(subtitleString);
            // For the hard-coded package this builds the fullscreen menu over the shared list; for
            // other packages the copy's own init has already built the default one.
            gsyVideoPlayer.initDefinitionData(this.mUrlList);
            if (gsyVideoPlayer.definitionMenu != null) {
                gsyVideoPlayer.definitionMenu.setCheckedPosition(mSourcePosition);
            }
            if (gsyVideoPlayer.speedMenu != null) {
                gsyVideoPlayer.speedMenu.setCheckedPosition(mSpeedPosition);

            }
            // A fullscreen copy without its own subtitle menu shares this instance's menu object,
            // listener and selected index.
            if (gsyVideoPlayer.subTitleMenu != null) {
                gsyVideoPlayer.subTitleMenu.setCheckedPosition(mSubtitlePosition);
            } else {
                if (this.subTitleMenu != null) {
                    gsyVideoPlayer.subTitleMenu = this.subTitleMenu;
                    gsyVideoPlayer.onSubtitleMenuItemClickLis = this.onSubtitleMenuItemClickLis;
                    gsyVideoPlayer.mSubtitlePosition = this.mSubtitlePosition;
                    this.subTitleMenu.setCheckedPosition(mSubtitlePosition);
                }

            }

            gsyVideoPlayer.setDefinitionText();
            gsyVideoPlayer.tvSpeed.setText(mSpeedText);
            gsyVideoPlayer.setSubTitleTvVisibility(subtitleMenuVisibility);
        // The small player's subtitle text is cleared once it has been copied, so only the
        // fullscreen player shows it.
        subtitleString="";
        zhSubTitleTv.setText("");
        }

        return gsyVideoPlayer;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // gsyVideoPlayer is the fullscreen instance being left; its definition and speed state is
        // copied back here, so choices made in fullscreen persist.
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            isFullScreen = false;
            fullGsyVideoPlayerView = null;
            GSYVideoPlayerView gsyVideo = (GSYVideoPlayerView) gsyVideoPlayer;
            // The fullscreen copy's subtitle is reset to 12sp and its text cleared.
            gsyVideo.zhSubTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            gsyVideo.zhSubTitleTv.setText("");
            gsyVideo.setZhSubTitleTvText("");
            mSourcePosition = gsyVideo.mSourcePosition;
            mSpeedPosition = gsyVideo.mSpeedPosition;
            mTypeText = gsyVideo.mTypeText;
            mSpeedText = gsyVideo.mSpeedText;
            mUrlList = gsyVideo.mUrlList;
            mSpeedList = gsyVideo.mSpeedList;
            tvDefinition.setText(mTypeText);
            tvSpeed.setText(mSpeedText);
            mSubtitlesModels = gsyVideo.mSubtitlesModels;
            gsyVideo.setDefinitionText();
            if (definitionMenu != null) {
                definitionMenu.setCheckedPosition(mSourcePosition);
            }
            if (speedMenu != null) {
                speedMenu.setCheckedPosition(mSpeedPosition);

            }
            // Subtitle state is synced only when this instance has a subtitle menu; the text and
            // visibility set in fullscreen are kept.
            if (subTitleMenu != null) {
                gsyVideo.subTitleMenu = this.subTitleMenu;
                subtitleString = gsyVideo.subtitleString;
                gsyVideo.setZhSubTitleTvText(subtitleString);
                subtitleMenuVisibility = gsyVideo.subtitleMenuVisibility;
                gsyVideo.setSubTitleTvVisibility(subtitleMenuVisibility);
                gsyVideo.mSubtitlePosition = this.mSubtitlePosition;
                if (this.onSubtitleMenuItemClickLis == null) {
                    gsyVideo.onSubtitleMenuItemClickLis = this.onSubtitleMenuItemClickLis;
                }
                gsyVideo.subTitleMenu.setCheckedPosition(mSubtitlePosition);
            }

            // Finishes by calling setUp with this instance's current URL, cache settings and
            // title.
            setUp(mOriginUrl, mCache, mCachePath, mTitle);
        }

    }


    /**
     * For the hard-coded package, the button is hidden when there is only one definition;
     * otherwise it shows mTypeText. Assumes mUrlList is set in that case.
     */
    private void setDefinitionText() {
        if (!TextUtils.isEmpty(packageName) && "tellarex.beiwai.com.linecourseorg".equals(packageName)) {
            if (mUrlList.size() == 1) {
                tvDefinition.setVisibility(GONE);
            } else {
                tvDefinition.setVisibility(View.VISIBLE);
                tvDefinition.setText(mTypeText);
            }
        } else {
            tvDefinition.setText(mTypeText);
        }

    }

    /**
     * Both paths also reset the speed labels to 1x through resetSpeedArgs.
     */
    public void resetDefinition(int selectedSourcePosition) {
        if (!TextUtils.isEmpty(packageName) && "tellarex.beiwai.com.linecourseorg".equals(packageName)) {
            resetDefinition4OrgInit(selectedSourcePosition);
        } else {
            resetDefinition4Persion();
        }


    }

    /**
     * Returns to index 1 and its label, matching the default list from initDefinitionData().
     */
    private void resetDefinition4Persion() {
        mSourcePosition = 1;
        mTypeText = "清晰";
        tvDefinition.setText("清晰");
        if (definitionMenu != null) {
            definitionMenu.setCheckedPosition(mSourcePosition);
        }
        resetSpeedArgs();
    }

    /**
     * Keeps the current mSourcePosition and only refreshes the label, the button visibility and
     * the check mark from mUrlList.
     */
    private void resetDefinition4Org() {
        if (mUrlList != null) {
            if (mUrlList.size() == 1) {
                tvDefinition.setVisibility(GONE);
            } else {
                tvDefinition.setVisibility(View.VISIBLE);
                mTypeText = mUrlList.get(mSourcePosition).getName();
                tvDefinition.setText(mTypeText);
            }
            if (definitionMenu != null) {
                definitionMenu.setCheckedPosition(mSourcePosition);
            }
        }
        resetSpeedArgs();
    }

    /**
     * Resets only the index, label and check mark; neither setSpeed nor currentSpeed is touched.
     */
    private void resetSpeedArgs() {
        mSpeedPosition = 1;
        mSpeedText = "1x";
        tvSpeed.setText(mSpeedText);
        if (speedMenu != null) {
            speedMenu.setCheckedPosition(mSpeedPosition);
        }
    }

    private void resetDefinition4OrgInit(int selectedSourcePosition) {
        // -1 means no choice was made and selects the first entry. Example: resetDefinition(-1)
        // with three entries sets index 0 and that entry's name as the label.
        if (selectedSourcePosition == -1) {
            mSourcePosition = 0;
        } else {
            mSourcePosition = selectedSourcePosition;
        }
        if (mUrlList != null) {
            if (mUrlList.size() == 1) {
                tvDefinition.setVisibility(GONE);
            } else {
                tvDefinition.setVisibility(View.VISIBLE);
                mTypeText = mUrlList.get(mSourcePosition).getName();
                tvDefinition.setText(mTypeText);
            }
            if (definitionMenu != null) {
                definitionMenu.setCheckedPosition(mSourcePosition);
            }

        }

        resetSpeedArgs();


    }

    /**
     * The text is always stored first, so it can be copied to the other player when the fullscreen
     * state changes.
     */
    public void setZhSubTitleTvText(String text) {
        subtitleString = text;
        if (!isFullScreen) {
            zhSubTitleTv.setText(text);
        } else {
            if (fullGsyVideoPlayerView != null) {
                if (fullGsyVideoPlayerView.zhSubTitleTv != null) {
                    fullGsyVideoPlayerView.zhSubTitleTv.setText(subtitleString);
                }
            }
        }
    }

    /**
     * Receives the index of the chosen entry in the list given to initVttSubtitleData.
     */
    public interface OnSubtitleMenuItemClickLis {
        void onItemClick(int position);
    }
}
