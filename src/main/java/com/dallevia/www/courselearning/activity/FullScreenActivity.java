/*
 * Plays a downloaded, encrypted M3U8 video in full screen and reports study time when the screen
 * closes. init builds the local folder path from the download directory, coursecode and title, and
 * finishes if the playlist file is missing, also deleting that download record for the user.
 * setupViews starts the local server, points the player at the local HTTP URL built for the file,
 * and starts playback after one second. The server's decrypt and encrypt calls are paired with
 * onResume and onPause. onDestroy stops the server and sends the wall-clock seconds since init,
 * with the per-second position trace, to the presenter before releasing all players.
 */
package com.dallevia.www.courselearning.activity;

import android.os.Bundle;
import android.view.View;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.activity.BaseActivity;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.utils.FileUtils;
import com.dallevia.www.basiclib.utils.StringUtils;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.basiclib.view.IView;
import com.dallevia.www.basiclib.widget.OfflineVideoPlayerView;
import com.dallevia.www.courselearning.presenter.OfflinePresenterImpl;
import com.dallevia.www.db.dao.UcloudDownloadVideoInfoDao;
import com.m3u8.downloader.server.EncryptM3U8Server;
import com.m3u8.downloader.util.MUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FullScreenActivity extends BaseActivity implements IView {
    /**
     * Formats to whole seconds, so times formatted and parsed back with it drop milliseconds and
     * the durations below are whole seconds.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private EncryptM3U8Server m3u8Server = new EncryptM3U8Server();
    private String userId;
    private String learnerCourseId;
    private String startTime;
    private long studyTime = 0;//视频播放的累计时长


    private String M3U8_url;
    private String coursecode;
    private File file;
    private String title;
    private int zjId;
    private OfflineVideoPlayerView videoPlayer;
    private String name;
    private OfflinePresenterImpl offlinePresenter;
    private long startStudyTime; //课件开始记录页面停留时间的毫秒数

    private List<String> timeTraceList;// 视频播放过程中,时间轨迹的列表
    /**
     * The last whole-second playback position seen, starting at 0; only a change in this value
     * counts as a new second.
     */
    private int tempSec;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.cl_activity_fullscreen;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        startStudyTime = System.currentTimeMillis();
        timeTraceList = new ArrayList<>();
        userId = BFClassAppConfig.getUserId(this);
        startTime = dateFormat.format(new Date());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            zjId = bundle.getInt("zjId");
            coursecode = bundle.getString("coursecode");
            title = bundle.getString("title");
            learnerCourseId = bundle.getString("learnerCourseId");
            name = bundle.getString("name");

            String localPath = FileUtils.getDownloadVideodir(this);
            // Example: a download dir D, coursecode c1 and title t give D/c1/t, the folder that
            // holds the local playlist file.
            M3U8_url = localPath + File.separator + coursecode + File.separator + title;
        }
        file = new File(M3U8_url, MUtils.LOCAL_M3U8_NAME);
        // A missing playlist makes the download unusable, so its record is deleted for this user,
        // matching the toast that asks for a new download, and the screen closes.
        if (!file.exists()) {
            UcloudDownloadVideoInfoDao.deleteDownloadedVideoInfo(title, userId);
            ToastUtils.getInstance().showBottomTip("视频文件不存在，请重试下载!");
            finish();
        }
        offlinePresenter = new OfflinePresenterImpl(this, getApplicationContext());
        offlinePresenter.setLearnerCourseId(learnerCourseId);

    }

    @Override
    protected void setupViews() {
        super.setupViews();
        videoPlayer = (OfflineVideoPlayerView) findViewById(R.id.videoView);
        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // Progress callbacks come several times a second, and only a change of whole
                // second counts. Going from 4900 ms (sec 4) to 5100 ms (sec 5) adds one to
                // studyTime and appends "5". A seek from 10 to 60 adds just one entry, "60".
                int sec = currentPosition / 1000;
                if (sec != tempSec) {
                    studyTime++;
                    timeTraceList.add(String.valueOf(sec));
                }
                tempSec = sec;
            }
        });

        // The server is started before the source URL is built, so the player reads the file
        // through this local server rather than straight from disk.
        m3u8Server.execute();
        videoPlayer.setTag(getClass().getSimpleName());
        videoPlayer.setLockLand(true);
        videoPlayer.getCurrentPlayer().setUp(m3u8Server.createLocalHttpUrl(file.getPath()), false, name);
        // Opens the player's full-screen window at once, and backing out of it finishes the
        // activity, so leaving full screen ends this screen.
        videoPlayer.startWindowFullscreen(this, true, true);
        videoPlayer.setBackFromFullScreenListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoPlayer.getCurrentPlayer().getFullscreenButton().setVisibility(View.GONE);// 隐藏全屏按钮

        // Playback starts after a one-second delay on the player view's queue; onResume waits the
        // same time before resuming.
        videoPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoPlayer.getCurrentPlayer().startPlayLogic();
            }
        }, 1000);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Decrypting here and encrypting in onPause bracket the time the screen is in the
        // foreground.
        m3u8Server.decrypt();
        if (videoPlayer != null) {
            videoPlayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GSYVideoManager.onResume();
                }
            }, 1000);

        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
        m3u8Server.encrypt();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        m3u8Server.finish();
        // timePaces is wall-clock time since init, not time played. For example, an mss of
        // 3,725,000 gives 1 h, 2 min and 5 s, so 3725. A parse failure leaves it at 0.
        String endTime = dateFormat.format(new Date());
        long timePaces = 0;
        try {
            long mss = dateFormat.parse(endTime).getTime() - dateFormat.parse(startTime).getTime();
            long hours = mss / (1000 * 60 * 60);
            long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
            long seconds = (mss % (1000 * 60)) / 1000;
            timePaces = hours * 3600 + minutes * 60 + seconds;
        } catch (ParseException e) {
        }
        String timeTrace = StringUtils.listToString(timeTraceList, ',');
        // zjId goes as the element id, the trace as comma-joined seconds, and startStudyTime as
        // the start in epoch milliseconds.
        offlinePresenter.syncCourse(String.valueOf(zjId), String.valueOf(timePaces), coursecode, "", "", timeTrace, String.valueOf(startStudyTime));

        // Players are released only after the report has been handed to the presenter.
        GSYVideoManager.releaseAllVideos();

    }
}
