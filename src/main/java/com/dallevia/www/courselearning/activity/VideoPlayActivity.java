package com.dallevia.www.courselearning.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.activity.BaseActivity;
import com.dallevia.www.basiclib.bean.CourseQuestionList;
import com.dallevia.www.basiclib.bean.QuestionBean;
import com.dallevia.www.basiclib.bean.SwitchVideoModel;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.utils.StringUtils;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.basiclib.view.IView;
import com.dallevia.www.basiclib.widget.GSYVideoPlayerView;
import com.dallevia.www.courselearning.presenter.OfflinePresenterImpl;
import com.dallevia.www.courselearning.presenter.QuestionPresenterImpl;
import com.dallevia.www.courselearning.view.CourseQuestionView;
import com.dallevia.www.db.dao.SyncCourseProgressDao;
import com.dallevia.www.webvtt.VTTInfoAndDataWarper;
import com.dallevia.www.webvtt.WebVTTData;
import com.dallevia.www.webvtt.WebVTTModule;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays one course video in a GSY player view and counts the whole seconds of progress as study
 * time. It uses QuestionPresenterImpl to request the course questions and WebVTT subtitle tracks,
 * which come back through success(). Each progress callback adds one trace entry when the whole
 * second changes and shows the matching subtitle cue. On pause, OfflinePresenterImpl syncs the
 * wall-clock seconds since the session started, the pause position and the trace. The session
 * state is then reset, and the next progress callback starts a new session.
 */
public class VideoPlayActivity extends BaseActivity implements IView, CourseQuestionView {

    /**
     * Formatting and then parsing with this pattern drops milliseconds, so durations worked out
     * from these strings are whole seconds.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Whole-second positions, as strings, recorded whenever the second changes since the last
     * sync; syncLastCourseTime joins them with commas and clears the list.
     */
    private List<String> timeTraceList;
    private GSYVideoPlayerView detail_player;
    private String videoUrl = "https://video.example/group1/sample_270p.m3u8";
    private String title;
    private String courseElementid = "105190";
    private String learnerId = "948574";
    private String learnerCourseId = "4409170";
    private String courseCode = "ZK_BWME2011_20201030153918283";
    private OfflinePresenterImpl offlinePresenter;
    private QuestionPresenterImpl questionPresenter;
    private long studyTime = 0;
    /**
     * Starts at 0, so a first callback at 0-999 ms gives sec 0 == tempSec and is not counted; the
     * first count comes at 1000 ms.
     */
    private int tempSec;//记录当前是第几秒
    private String videoStartTime;
    private String onPauseTime = "";
    private String userId;
    private String orgCode;
    /**
     * Epoch milliseconds when the current session began; 0 means the session was synced and reset,
     * and the next progress callback restarts it.
     */
    private long startStudyTime;

    /**
     * Parallel to webVTTModules by index, with one extra final "无" entry; a menu index at or past
     * the module count means no subtitles.
     */
    private List<SwitchVideoModel> switchVttSubtitleModelList;
    private ArrayList<WebVTTModule> webVTTModules;//webVTTModule 的集合管理
    private WebVTTModule curWebVTTModule;//当前显示字幕

    @Override
    protected boolean detectAppOrientation() {
        return false;
    }

    @Override
    protected boolean forcePortraitScreen() {
        return false;
    }


    @Override
    protected int setLayoutResourceId() {
        return R.layout.cl_layout_videoplay;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Extras replace the field defaults; Bundle.getString gives null for a missing key, and a
        // null id makes the onPause guard skip syncing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            videoUrl = bundle.getString("videoUrl");
            courseElementid = bundle.getString("courseElementid");
            courseCode = bundle.getString("courseCode");
            learnerCourseId = bundle.getString("learnerCourseId");
        }
        orgCode = BFClassAppConfig.getOrgCode(this);
        videoStartTime = dateFormat.format(new Date());
        startStudyTime = System.currentTimeMillis();
        timeTraceList = new ArrayList<>();
        userId = BFClassAppConfig.getUserId(this);
        offlinePresenter = new OfflinePresenterImpl(this, this);
        offlinePresenter.setLearnerCourseId(learnerCourseId);
        questionPresenter = new QuestionPresenterImpl(this, this);
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        // Set from stored config whatever the extras contain, so the question request and progress
        // values use this id.
        learnerId = BFClassAppConfig.getUid(this);
    }

    /**
     * requestWindowFeature only takes effect before content is set, so the title and fullscreen
     * flags are applied in this pre-create hook.
     */
    @Override
    protected void beforeOnCreate() {
        super.beforeOnCreate();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        detail_player = findViewById(R.id.videoView);
        detail_player.setTag(getClass().getSimpleName());
        detail_player.getCurrentPlayer().setUp(videoUrl, false, title);
        detail_player.getCurrentPlayer().getFullscreenButton().setVisibility(View.GONE);
        detail_player.getCurrentPlayer().getBackButton().setVisibility(View.VISIBLE);
        detail_player.setLockLand(true);
        detail_player.getCurrentPlayer().getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Asynchronous: the questions and subtitle tracks arrive later in success().
        if (questionPresenter != null) {
            questionPresenter.getCourseQuestions(courseElementid, learnerId, learnerCourseId);
        }
        Map<String, String> map = new HashMap<>();
        map.put("params", "[learnerId,learnerCourseId,courseElementId,orgCode]");
        map.put("values", "[" + learnerId + "," + learnerCourseId + "," + courseElementid + "," + orgCode + "]");
        map.put("sql", "UPDATE t_learn_study_statistics SET TIME_PACE='100%' WHERE LEARNER_COURSE_ID='" + learnerCourseId + "' and COURSE_ELEMENT_ID=" + courseElementid + ";");
        // Stores a progress row for this element, stamped with the current time, each time the
        // views are set up.
        SyncCourseProgressDao.add(userId, courseCode, 1, courseElementid, learnerCourseId, "", "1", System.currentTimeMillis());
    }

    /**
     * Example: two tracks give menu entries 0 and 1 mapped to webVTTModules[0] and [1], plus entry
     * 2 "无"; picking 2 sets curWebVTTModule to null, which turns subtitles off.
     */
    @Override
    public void success(List<QuestionBean> questionBeans, List<VTTInfoAndDataWarper> mList) {
        if (mList != null && !mList.isEmpty()) {
            detail_player.setSubTitleTvVisibility(View.VISIBLE);
            switchVttSubtitleModelList = new ArrayList<>();
            webVTTModules = new ArrayList<>(mList.size());
            for (int i = 0; i < mList.size(); i++) {
                VTTInfoAndDataWarper infoAndDataWarper = mList.get(i);
                switchVttSubtitleModelList.add(new SwitchVideoModel(infoAndDataWarper.getType(), infoAndDataWarper.getOrder() + ""));
                webVTTModules.add(infoAndDataWarper.getWebVTTModule());
            }
            // get(0) cannot fail because mList was checked to be non-empty, so the first track is
            // the default.
            curWebVTTModule = webVTTModules.get(0);
            switchVttSubtitleModelList.add(new SwitchVideoModel("无", "100"));
            detail_player.initVttSubtitleData(switchVttSubtitleModelList);
            if (curWebVTTModule == null || curWebVTTModule.getSubtitles().isEmpty()) {
                ToastUtils.getInstance().showBottomTip("没有该语言的字幕");
            }
        } else {
            detail_player.setSubTitleTvVisibility(View.GONE);
        }
        detail_player.setOnSubtitleMenuItemClickLis(new GSYVideoPlayerView.OnSubtitleMenuItemClickLis() {
            @Override
            public void onItemClick(int index) {
                // When no tracks were loaded, menu clicks change nothing.
                if (webVTTModules != null && !webVTTModules.isEmpty()) {
                    if (index >= webVTTModules.size()) {
                        // The text is cleared on every switch so a cue from the old track stays
                        // hidden until showSubtitles runs on the next tick.
                        detail_player.setZhSubTitleTvText("");
                        curWebVTTModule = null;
                    } else {
                        detail_player.setZhSubTitleTvText("");
                        curWebVTTModule = webVTTModules.get(index);
                    }
                }
            }
        });
        detail_player.setNeedDot(false);
        detail_player.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // After syncLastCourseTime resets startStudyTime to 0, the first progress callback
                // of a resumed play starts new wall-clock timing.
                if (startStudyTime == 0) {
                    startStudyTime = System.currentTimeMillis();
                    videoStartTime = dateFormat.format(new Date());
                }
                calculateStudyTime(currentPosition);
                int currentSec = currentPosition / 1000;
                showSubtitles(currentSec);
            }
        });
    }

    @Override
    public void commitSuccess(CourseQuestionList questionList) {

    }

    /**
     * playTime is in seconds and is changed to milliseconds for the seek; the player is set up
     * again with an empty title before it starts.
     */
    @Override
    public void playVideo(int playTime) {
        detail_player.getCurrentPlayer().setUp(videoUrl, false, "");
        detail_player.getCurrentPlayer().setSeekOnStart(playTime * 1000);
        detail_player.getCurrentPlayer().startPlayLogic();
        detail_player.getCurrentPlayer().setSpeed(1 * 1.0f);
    }

    /**
     * Counts changes of the whole second, not elapsed time: a seek from 5 s to 60 s adds one tick
     * and the entry "60", and a paused player adds nothing.
     */
    private void calculateStudyTime(int currentPosition) {
        int sec = currentPosition / 1000;
        if (sec != tempSec) {
            studyTime = studyTime + 1;
            timeTraceList.add(String.valueOf(sec));
        }
        tempSec = sec;
    }

    /**
     * Matches at second granularity: a cue at 1500-3200 ms becomes 1..3, so sec 1 and sec 3 both
     * show it. The first matching cue in list order wins, and the text is blanked whenever no cue
     * matches.
     */
    private void showSubtitles(int sec) {
        if (curWebVTTModule == null || curWebVTTModule.getSubtitles().isEmpty()) {
            return;
        }
        List<WebVTTData> subtitles = curWebVTTModule.getSubtitles();
        if (subtitles == null || subtitles.isEmpty()) {
            return;
        }
        //遍历字幕集合
        for (WebVTTData data : subtitles) {
            // Integer division truncates, so the end second is inclusive even when the cue ends
            // partway through it.
            long starTimeMs = data.getStartTimeMs() / 1000;
            long endTimeMs = data.getEndTimeMs() / 1000;
            if (starTimeMs <= sec && sec <= endTimeMs) {
                detail_player.setZhSubTitleTvText(data.getText() + "");
                break;
            } else {
                detail_player.setZhSubTitleTvText("");
            }
        }
    }


    @Override
    protected void onPause() {
        // The player is paused before syncing, so the position read in syncLastCourseTime is where
        // playback stopped.
        GSYVideoManager.onPause();
        // Syncing needs all three ids; with any one empty, the session state is not reset either.
        if (!TextUtils.isEmpty(courseElementid) && !TextUtils.isEmpty(courseCode) && !TextUtils.isEmpty(learnerCourseId)) {
            syncLastCourseTime();
        }
        super.onPause();
    }

    /**
     * Sends only when at least one second change was traced since the last sync. Example: start
     * 10:00:00, pause 10:02:05 gives studyTimes 125; with no start string or a parse failure it
     * stays 0.
     */
    private void syncLastCourseTime() {
        if (timeTraceList != null && timeTraceList.size() > 0) {
            onPauseTime = String.valueOf(detail_player.getCurrentPlayer().getCurrentPositionWhenPlaying() / 1000);
            long studyTimes = 0;
            if (!TextUtils.isEmpty(videoStartTime)) {
                try {
                    String time = dateFormat.format(new Date());
                    Date endDate = dateFormat.parse(time);
                    Date startDate = dateFormat.parse(videoStartTime);
                    studyTimes = (endDate.getTime() - startDate.getTime()) / 1000;
                    Log.i("TIME_TEST,result", String.valueOf(studyTimes));
                } catch (ParseException e) {
                }
            }
            String traceList = StringUtils.listToString(timeTraceList, ',');
            offlinePresenter.syncCourse(courseElementid, String.valueOf(studyTimes), courseCode, "", onPauseTime, traceList, String.valueOf(startStudyTime));
        }

        // Resets everything whether or not a sync was sent, so the next session's trace and timing
        // begin fresh from the next progress callback.
        if (timeTraceList != null) {
            timeTraceList.clear();
            videoStartTime = "";
            onPauseTime = "";
            startStudyTime = 0;
        }
    }

    /**
     * Releases the player held by GSYVideoManager when this screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }
}
