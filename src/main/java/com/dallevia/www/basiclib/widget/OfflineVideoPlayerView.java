/*
 * Adds a playback-speed drop-down menu to the GSY standard video player and hides the back,
 * subtitle and source controls. The chosen speed is kept in three fields: the list, the position
 * and the label. These are copied to the full-screen player when it opens and copied back when the
 * normal view returns, so the choice survives the switch. Picking a speed updates the label and
 * the menu's check mark at once, hides the controls, and applies the rate to the player half a
 * second later.
 */
package com.dallevia.www.basiclib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.SwitchVideoModel;
import com.dallevia.www.basiclib.utils.ViewUtils;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class OfflineVideoPlayerView extends StandardGSYVideoPlayer {



    private TextView tvSpeed;//播放速度
    private TextView tvDefinition;//视频源
    private TextView subtitleTextView;//字幕
    /**
     * Index into mSpeedList. The default 1 is the 1x entry, which matches the default label in
     * mSpeedText.
     */
    private int mSpeedPosition = 1;
    private String mSpeedText = "1x";
    private List<SwitchVideoModel> mSpeedList;
    private PopMenu speedMenu;

    public OfflineVideoPlayerView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public OfflineVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfflineVideoPlayerView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cl_layout_video_standard;
    }

    @Override
    protected void init(Context context) {
        // initView runs after super.init, so the views it looks up by id come from the layout the
        // superclass has already set up from getLayoutId.
        super.init(context);
        initView();
    }

    private void initView() {
        tvSpeed = (TextView) findViewById(R.id.tv_speed);
        tvDefinition = (TextView) findViewById(R.id.tv_definition);
        subtitleTextView = (TextView) findViewById(R.id.tv_subtitles);
        subtitleTextView.setVisibility(GONE);
        tvDefinition.setVisibility(GONE);
        tvSpeed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until playback has started at least once, so the speed cannot
                // be changed before a video has played.
                if (!mHadPlay) {
                    return;
                }
                if (speedMenu != null) {
                    speedMenu.showAsDropDown(view);
                }
            }
        });
        setNeedLockFull(false);
        getBackButton().setVisibility(GONE);

        this.setSeekRatio(2);

        getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the override below, so the speed state carries over to the
                // full-screen player.
                startWindowFullscreen(mContext, true, true);
            }
        });

        this.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {

            }
        });

        initSpeedMenu();
    }

    private void initSpeedMenu() {
        mSpeedList = new ArrayList<>();
        // Each id string equals the entry's list index. Index 1 is 1x, which is the default
        // mSpeedPosition.
        SwitchVideoModel speed0 = new SwitchVideoModel("0", "0.75x", 0.75f);
        SwitchVideoModel speed1 = new SwitchVideoModel("1", "1x", 1.0f);
        SwitchVideoModel speed2 = new SwitchVideoModel("2", "1.25x", 1.25f);
        SwitchVideoModel speed3 = new SwitchVideoModel("3", "1.5x", 1.5f);
        SwitchVideoModel speed4 = new SwitchVideoModel("4", "2x", 2.0f);
        mSpeedList.add(speed0);
        mSpeedList.add(speed1);
        mSpeedList.add(speed2);
        mSpeedList.add(speed3);
        mSpeedList.add(speed4);
        speedMenu = new PopMenu(mContext, R.drawable.cl_popdown, ViewGroup.LayoutParams.WRAP_CONTENT, mSpeedList);
        speedMenu.setCheckedPosition(mSpeedPosition);
        speedMenu.setOnItemClickListener(new PopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap that comes too soon after the previous one, as judged by ViewUtils, is
                // dropped.
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }
                // Picking the entry that is already checked changes nothing, but PopMenu still
                // closes itself after this callback returns.
                if (position != mSpeedPosition) {
                    mSpeedPosition = position;
                    mSpeedText = mSpeedList.get(mSpeedPosition).getName();
                    tvSpeed.setText(mSpeedText);
                    speedMenu.setCheckedPosition(mSpeedPosition);
                    hideAllWidget();
                    // The Runnable reads mSpeedPosition only when it runs. If a second pick lands
                    // within the 500 ms delay, both runnables apply the later speed.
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


    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The full-screen instance builds its own menu in its own init, so only the speed fields,
        // the label and the check mark are copied here. The list reference itself is shared
        // between the two players.
        OfflineVideoPlayerView videoPlayerView = (OfflineVideoPlayerView) super.startWindowFullscreen(context, actionBar, statusBar);
        if (videoPlayerView != null) {
            videoPlayerView.mSpeedList = mSpeedList;
            videoPlayerView.mSpeedText = mSpeedText;
            videoPlayerView.mSpeedPosition = mSpeedPosition;
            if (videoPlayerView.speedMenu != null) {
                videoPlayerView.speedMenu.setCheckedPosition(mSpeedPosition);
            }
            videoPlayerView.tvSpeed.setText(mSpeedText);
        }
        return videoPlayerView;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            OfflineVideoPlayerView videoPlayerView = (OfflineVideoPlayerView) gsyVideoPlayer;
            mSpeedPosition = videoPlayerView.mSpeedPosition;
            mSpeedText = videoPlayerView.mSpeedText;
            mSpeedList = videoPlayerView.mSpeedList;
            tvSpeed.setText(mSpeedText);
            if (speedMenu != null) {
                speedMenu.setCheckedPosition(mSpeedPosition);
            }
            // Runs setUp again with the stored URL, cache flag, cache path and title, so this
            // instance is set up for the same source again.
            setUp(mOriginUrl, mCache, mCachePath, mTitle);
        }
    }
}
