/*
 * Runs a course-learning screen: a video player pane above a child pager fragment that holds the
 * course outline. Taps on outline nodes are routed by element type to the embedded player, an
 * audio popup, a live room, PDF or document viewers, an image browser, or self-test, exam and
 * practice pages. Once question data arrives, a progress listener counts one study second per
 * distinct playback second, shows subtitle cues and opens question or audio popups at anchor
 * seconds. Study time and the per-second trace go to the offline presenter on node switch, pause
 * and stop, while a timer polls connectivity every 600 ms from init until onStop.
 */
package com.dallevia.www.courselearning.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPConstants;
import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.CLPageInfo;
import com.dallevia.www.basiclib.bean.CourseQuestionList;
import com.dallevia.www.basiclib.bean.LastLearnCourseBean;
import com.dallevia.www.basiclib.bean.LiveCourseData;
import com.dallevia.www.basiclib.bean.QuestionBean;
import com.dallevia.www.basiclib.bean.SwitchVideoModel;
import com.dallevia.www.basiclib.bean.VideoDefinitionInfo;
import com.dallevia.www.basiclib.fragment.BaseFragment;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.utils.BackHandlerHelper;
import com.dallevia.www.basiclib.utils.BitmapUtil;
import com.dallevia.www.basiclib.utils.CLJumpPage;
import com.dallevia.www.basiclib.utils.DownloadTask;
import com.dallevia.www.basiclib.utils.FragmentBackHandler;
import com.dallevia.www.basiclib.utils.NetworkUtils;
import com.dallevia.www.basiclib.utils.PrefUtils;
import com.dallevia.www.basiclib.utils.StringUtils;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;
import com.dallevia.www.basiclib.widget.GSYVideoPlayerView;
import com.dallevia.www.basiclib.widget.MediaPlayerPopWindow;
import com.dallevia.www.basiclib.widget.QuestionPopWindow;
import com.dallevia.www.basiclib.widget.VideoPlayerPopWindowAgent;
import com.dallevia.www.courselearning.activity.ImageBrowserActivity;
import com.dallevia.www.courselearning.activity.ShowVCourseActivity;
import com.dallevia.www.courselearning.activity.ShowVideoActivity;
import com.dallevia.www.courselearning.activity.SimpleVrVideoActivity;
import com.dallevia.www.courselearning.adapter.OutlineTreeAdapter;
import com.dallevia.www.courselearning.listener.ShowCourseLogoListener;
import com.dallevia.www.courselearning.presenter.CourseLearningPresenterImpl;
import com.dallevia.www.courselearning.presenter.OfflinePresenterImpl;
import com.dallevia.www.courselearning.presenter.QuestionPresenterImpl;
import com.dallevia.www.courselearning.view.CourseLearningView;
import com.dallevia.www.courselearning.view.CourseQuestionView;
import com.dallevia.www.db.dao.SyncCourseProgressDao;
import com.dallevia.www.webvtt.VTTInfoAndDataWarper;
import com.dallevia.www.webvtt.WebVTTData;
import com.dallevia.www.webvtt.WebVTTModule;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 多种课程类型学习
 */
public class CourseLearningFragmentV2 extends BaseFragment implements CourseLearningView, FragmentBackHandler, CourseQuestionView,
        QuestionPopWindow.ICommitAnswer, MediaPlayerPopWindow.IMediaPlayPopWindow, ShowCourseLogoListener {

    private String userId;
    private String uid;
    private String learnerCourseId;
    private String courseCode;
    private String courseimg;
    /**
     * Id of the outline node being studied, as a string; every sync call sends it, and the
     * live-session sync is skipped while it is empty.
     */
    private String courseElementid;
    private String clazzId;
    /**
     * True while an anchor-triggered popup is up; the progress listener skips every anchor check
     * while it is set, and resetShow clears it (after 2 s on the normal path).
     */
    boolean isWindowShown;
    private String orgCode;
    private CourseContentPagerFragmentV2 courseContentPagerFragment;
    /**
     * Static, so the value is shared by every instance of this fragment; when isDefinitionChanged
     * is set, the first progress tick with this flag true schedules isDefinitionChanged to drop 2
     * s later, and onStop resets both.
     */
    public static boolean definitionFlag = false;
    public static boolean isDefinitionChanged = false;
    /**
     * 服务器的标准时间
     */
    private int standaredTime;
    /**
     * Anchor second last handled, -1 when none; it stops the same anchor from firing twice within
     * one playback second.
     */
    private int currentDotPoint = -1;
    private int currentDotType = -1;
    /**
     * Node whose video is loaded; its name is the title passed to setUp whenever the player is
     * re-prepared for a seek.
     */
    private Node currentVideoNode;
    private TimerTask networkInfoTimerTask;
    /**
     * Formatted wall-clock start of a live session; the room-exit listener turns it into elapsed
     * seconds and then empties it.
     */
    private String onlineTime;
    /**
     * Formatted start of an outline audio session; a non-empty value tells the audio popup's
     * dismiss listener that there is time to sync.
     */
    private String mp3StartTime;

    private CourseLearningPresenterImpl courseLearningPresenter;
    private OfflinePresenterImpl offlinePresenter;
    private QuestionPresenterImpl questionPresenter;
    public OutlineTreeAdapter treeAdapter;
    private OutlineTreeAdapter.NodeClickListener nodeClickListener;
    private MediaPlayerPopWindow mediaPlayerPopWindow;
    /**
     * Second-resolution pattern, so every elapsed time derived by formatting and re-parsing is
     * truncated to whole seconds.
     */
    private static SimpleDateFormat dateFormat;

    /**
     * Epoch milliseconds when the current element started; every sync sends it as its last
     * argument.
     */
    private long startStudyTime;
    /**
     * Number of distinct playback seconds seen since the last reset; zero means no video study is
     * waiting to be synced.
     */
    private long studyTime = 0;              //学习时间总长
    private String videoStartTime;           //视频学习开始时间
    /**
     * Each distinct playback second as a string, joined with commas into the trace sent by
     * syncLastCourseTime().
     */
    private List<String> timeTraceList;
    /**
     * Playback second seen on the previous progress tick, compared by calculateStudyTime to detect
     * a new second.
     */
    private int tempSec;
    private String videoId;
    /**
     * HLS address of the current video; it is reused whenever the player is set up again to seek
     * to an anchor.
     */
    private String playUrl;
    /**
     * Forwards to the presenter only once it exists; when arguments are present, init replaces a
     * value set before it with the one from the arguments.
     */
    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
        if (null != courseLearningPresenter)
            courseLearningPresenter.setCourseCode(courseCode);
    }
    private List<SwitchVideoModel> switchVttSubtitleModelList;
    private WebVTTModule curWebVTTModule;
    private ArrayList<WebVTTModule> webVTTModules;
    private ArrayList<VideoDefinitionInfo> videoDefinitions;
    /**
     * Background timer for the connectivity poll; it is cancelled and nulled in onStop because a
     * cancelled Timer cannot schedule again.
     */
    private Timer timer;
    /**
     * Last classified connection state; parseNetworkInfo returns early when it is unchanged, so
     * the mobile-data notice fires once per transition.
     */
    private NetworkStatus currentNetworkStatus;
    private ConnectivityManager cm;
    /**
     * True only on Wi-Fi; both mobile data and no connection set it false.
     */
    private boolean networkConnected = true;
    /**
     * Id of the last non-video element opened; while it is non-empty,
     * pauseVideoWhenOtherSourceClick restarts startStudyTime.
     */
    private String otherSourceTypeId;
    /**
     * Playback position in whole seconds at the last pause or switch, sent as the resume point
     * with video and live syncs.
     */
    private String onPauseTime = "";

    /**
     * Reads user and course identity, builds the presenters, popup and click listener, and starts
     * the network poll before the view exists, so initWidget can rely on
     * courseContentPagerFragment and videoDefinitions.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // -1 means no outline row is highlighted yet, so the first click does not try to reset a
        // previous row.
        playPosition = -1;
        isplay = true;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        userId = BFClassAppConfig.getUserId(mActivity);
        uid = BFClassAppConfig.getUid(mActivity);
        orgCode = BFClassAppConfig.getOrgCode(mActivity);
        timeTraceList = new ArrayList<>();
        Bundle args = getArguments();
        if (args != null) {
            courseCode = args.getString("courseCode");
            courseimg = args.getString("courseimg");
            learnerCourseId = args.getString("learnerCourseId");
            courseName = args.getString("coursename", "");
            clazzId = args.getString("clazzId");
            videoDefinitions = args.getParcelableArrayList("videoDefinition");
            // Runs only when arguments exist, after every field it writes into the snapshot has
            // been read from them.
            putLastLearnCourse();
        }
        courseContentPagerFragment = new CourseContentPagerFragmentV2();
        // The pager receives the same arguments, which may be null, so it sees the same course
        // identity.
        courseContentPagerFragment.setArguments(args);
        courseLearningPresenter = new CourseLearningPresenterImpl(this, mActivity);
        courseLearningPresenter.setCourseCode(courseCode);
        offlinePresenter = new OfflinePresenterImpl(this, mActivity);
        offlinePresenter.setLearnerCourseId(learnerCourseId);
        questionPresenter = new QuestionPresenterImpl(this, mActivity);
        mediaPlayerPopWindow = new MediaPlayerPopWindow(mActivity);
        mediaPlayerPopWindow.setMethod(this);
        // Created here so setTreeAdapter can reuse it; setTreeAdapter also creates one if this has
        // not run.
        nodeClickListener = new MyNodeClickListener();
        //监听网络连接信息
        cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        initNetworkTimerTask();
    }

    /**
     * Saves a JSON snapshot of the opened course under one preference key, replacing the snapshot
     * of any previously opened course.
     */
    private void putLastLearnCourse() {
        LastLearnCourseBean lastLearnCourseBean = new LastLearnCourseBean();
        lastLearnCourseBean.setCourseCode(courseCode);
        lastLearnCourseBean.setCourseimg(courseimg);
        lastLearnCourseBean.setCoursename(courseName);
        lastLearnCourseBean.setLearnerCourseId(learnerCourseId);
        lastLearnCourseBean.setVideoDefinition(videoDefinitions);
        PrefUtils.putString(mActivity,"LAST_LEARN_COURSE", JSON.toJSONString(lastLearnCourseBean));
    }

    /**
     * Polls on the Timer's own thread with no initial delay and a 600 ms period, which is why
     * parseNetworkInfo posts its UI work through runOnUiThread.
     */
    private void initNetworkTimerTask() {
        timer = new Timer();
        networkInfoTimerTask = new TimerTask() {
            @Override
            public void run() {
                parseNetworkInfo();
            }
        };
        timer.schedule(networkInfoTimerTask, 0, 600);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.cl_layout_train_course_learning;
    }

    FrameLayout course_content;
    GSYVideoPlayerView detail_player;
    int[] sectionArray;
    int[] pointArray;
    private QuestionPopWindow questionPopWindow;
    /**
     * 课程封面
     */
    ImageView iv_videoholder;
    LinearLayout ll_play;
    private boolean isMediaTypeNow;     //是否是音频学习

    /**
     * Binds views, attaches the content pager, fills the player's definition menu and registers
     * the audio-dismiss sync.
     */
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        course_content =  $(R.id.course_content);
        detail_player = $(R.id.detail_player);
        iv_videoholder = $(R.id.iv_videoholder);
        ll_play = $(R.id.ll_play);
        // Pager fragment goes into the course_content container; commit runs asynchronously.
        getChildFragmentManager().beginTransaction().replace(R.id.course_content, courseContentPagerFragment).commit();
        // One menu entry per supplied definition in the given order, while containClarityIndex
        // records the last entry whose code is "1"; for codes ["0","1","2"] it becomes 1. With no
        // definitions the menu gets a single entry with code "0".
        List<SwitchVideoModel> list = new ArrayList<>();
        //支持所有模式
        if (null != videoDefinitions && !videoDefinitions.isEmpty()) {
            for (int i = 0; i < videoDefinitions.size(); i++) {
                VideoDefinitionInfo definitionInfo = videoDefinitions.get(i);
                if (definitionInfo.getCode().equalsIgnoreCase("1")) {
                    containClarityIndex = i;
                }
                list.add(new SwitchVideoModel(definitionInfo.getName(), definitionInfo.getCode()));
            }
        } else {
            list.add(new SwitchVideoModel("普通", "0"));
        }
        detail_player.initDefinitionData(list);
        // With no cover URL in the arguments, this fragment registers as the pager's listener so
        // the pager can later supply the logo through showCourseLogo.
        if (!TextUtils.isEmpty(courseimg)) {
            BitmapUtil.showCourseLogo(getContext(), courseimg, iv_videoholder);
        } else {
            courseContentPagerFragment.setListener(this);
        }
        // 设置监听 用于音视频短暂学习情况的时长统计
        mediaPlayerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!TextUtils.isEmpty(mp3StartTime)) {
                    String timeParam = dateFormat.format(new Date());
                    long result = 0;
                    try {
                        result = (dateFormat.parse(timeParam).getTime() - dateFormat.parse(mp3StartTime).getTime()) / 1000;
                    } catch (ParseException e) {
                    }
                    offlinePresenter.syncCourse(courseElementid, String.valueOf(result), courseCode, "", "", "", String.valueOf(startStudyTime));
                    mp3StartTime = "";
                }
            }
        });
    }

    @Override
    public void showCourseLogo(String url) {
        BitmapUtil.showCourseLogo(getContext(), url, iv_videoholder);
    }

    /**
     * 其他资源类型的课件学习暂停的处理
     */
    private void otherSourceOptSync(Node node) {
        // Flushes pending video study using the current position, makes the node current, and
        // moves the highlight from the previous row at playPosition to this node.
        onPauseTime = String.valueOf(detail_player.getCurrentPlayer().getCurrentPositionWhenPlaying() / 1000);
        syncLastCourseTime();
        courseElementid = node.getId() + "";
        if (playPosition != -1) {
            treeAdapter.setChangedStudyState(node, playPosition);
        }
        playPosition = treeAdapter.getNodePostion(node);
        treeAdapter.setChangedStudyState(node);
        // syncLastCourseTime has just reset studyTime to 0, so this branch releases every player
        // and brings back the cover image.
        if (studyTime == 0) {
            GSYVideoManager.releaseAllVideos();
            iv_videoholder.setVisibility(View.VISIBLE);
        }
    }
    /**
     * tempSec goes to 0 as well, so after a reset a tick at second 0 is not counted and the first
     * count comes at second 1.
     */
    private void resetStudyTime() {
        studyTime = 0;
        tempSec = 0;
    }
    /**
     * 切换到其他资源类型的课件时，重新记录学习开始时间
     */
    private void pauseVideoWhenOtherSourceClick() {
        // Callers set otherSourceTypeId just before this, so the study clock restarts for the
        // newly opened resource.
        if (!TextUtils.isEmpty(otherSourceTypeId)) {
            startStudyTime = System.currentTimeMillis();
        }
    }

    /**
     * Asks the presenter for the node's live course data, using the stored nickname or the default
     * when none is stored.
     */
    private void jumpToNewLivePage(Node node) {
        String username = PrefUtils.getString(mActivity, "nickname", "游客");
        String uid = BFClassAppConfig.getUid(mActivity);
        String courseId = String.valueOf(node.getId());
        courseLearningPresenter.getLiveCourseData(uid, courseId, username);
    }

    /**
     * Enters the live room with the received data. The sign-in time is kept so the exit listener
     * can sync the elapsed seconds before letting the room close through callback.exit().
     */
    @Override
    public void jumpLiveRoom(LiveCourseData liveCourseData) {
        //直播课开始学习时间记录
        onlineTime = dateFormat.format(new Date());
        String username = PrefUtils.getString(mActivity, "nickname", "游客");
        String uid = BFClassAppConfig.getUid(mActivity);
        if (!TextUtils.isEmpty(liveCourseData.getClientLearnerUrl())) {
            // A non-empty learner URL overrides the SDK's static environment prefix, which then
            // stays in effect for later entries.
            LiveSDK.customEnvironmentPrefix = liveCourseData.getClientLearnerUrl();
        }
        LiveSDKWithUI.LiveRoomUserModel model = new LiveSDKWithUI.LiveRoomUserModel(username, "", uid, LPConstants.LPUserType.Student);
        // The classroom number must be numeric text; Long.parseLong throws on anything else.
        LiveSDKWithUI.enterRoom(mActivity, Long.parseLong(liveCourseData.getClassroomNumber()), liveCourseData.getBjySign(), model,
                new LiveSDKWithUI.LiveSDKEnterRoomListener() {
                    @Override
                    public void onError(String msg) {
                        ToastUtils.getInstance().showBottomTip(msg);
                    }
                });
        LiveSDKWithUI.setRoomExitListener(new LiveSDKWithUI.LPRoomExitListener() {
            @Override
            public void onRoomExit(Context context, LiveSDKWithUI.LPRoomExitCallback callback) {
                syncLastCourseTime(onlineTime);
                onlineTime = "";
                callback.exit();
            }
        });
    }

    /**
     * Index of the last definition whose code is "1", or -1; it selects 360p in buildPlayUrl4Org
     * and is passed to resetDefinition.
     */
    private int containClarityIndex = -1;
    private String courseName;

    /**
     * 构建机构版本视频地址
     */
    private void buildPlayUrl4Org() {
        // Picks the rendition suffix. No definitions or an empty first code gives 270p. Any
        // code-"1" entry gives 360p. Otherwise the first entry's code maps 0, 1, 2 to 270p, 360p,
        // 720p, so ["2"] gives 720p while ["0","1"] gives 360p through containClarityIndex. Any
        // other code leaves playUrl as it was for the previous video.
        if (null == videoDefinitions || videoDefinitions.size() <= 0) {
            playUrl = "https://bwol-video-ufile.dallevia.com/" + videoId + "_270p.m3u8";
            return;
        }
        ArrayList<VideoDefinitionInfo> vdList = videoDefinitions;
        if (null == vdList.get(0) || TextUtils.isEmpty(vdList.get(0).getCode())) {
            playUrl = "https://bwol-video-ufile.dallevia.com/" + videoId + "_270p.m3u8";
            return;
        }
        if (containClarityIndex != -1) {
            playUrl = "https://bwol-video-ufile.dallevia.com/" + videoId + "_360p.m3u8";
            return;
        }
        switch (vdList.get(0).getCode()) {
            case "0":
                playUrl = "https://bwol-video-ufile.dallevia.com/" + videoId + "_270p.m3u8";
            break;
            case "1":
                playUrl = "https://bwol-video-ufile.dallevia.com/" + videoId + "_360p.m3u8";
            break;
            case "2":
                playUrl = "https://bwol-video-ufile.dallevia.com/" + videoId + "_720p.m3u8";
            break;
        }
    }

    /**
     * 弹窗关闭后恢复正常播放
     */
    @Override
    public void resetShow() {
        // Runs when a popup closes. If the handled anchor equals standaredTime, only the flag is
        // cleared and playback stays paused. Otherwise the agent popup goes away and, if the
        // fragment is resumed, playback continues at the chosen speed.
        if (null != detail_player) {
            if (currentDotPoint == standaredTime) {
                isWindowShown = false;
                return;
            } else {
                if (null != mVideoPlayerPopWindowAgent) {
                    mVideoPlayerPopWindowAgent.dismiss();
                    mVideoPlayerPopWindowAgent = null;
                }
                if (isplay) {
                    detail_player.play();
                    detail_player.getCurrentPlayer().setSpeed(detail_player.getCurrentSpeed());
                }
            }
        }
        if (null != detail_player) {
            // Clearing the flag 2 s later keeps progress ticks from reopening a popup straight
            // away.
            detail_player.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isWindowShown = false;
                }
            }, 2000);
        }
    }

    /**
     * Opens a PDF from the local path cached in preferences under key; with no cached path and a
     * connection, it downloads into filesDir/PdfResource/, caches the path, then opens. Offline
     * with no cache it only shows a toast, and a failed download opens nothing.
     */
    private void downloadPdf(final String key, String url, final String pageKey) {
        String pdf_path = PrefUtils.getString(mActivity, key, "");
        final String localPath = mActivity.getFilesDir().getPath() + "/PdfResource/";
        if (TextUtils.isEmpty(pdf_path)) {
            if (!NetworkUtils.isNetworkConnected(mActivity)) {
                ToastUtils.getInstance().showNetFail();
            } else {
                DownloadTask downloadTask = new DownloadTask(mActivity, true);
                downloadTask.setTargetPath(localPath);
                downloadTask.setDownloadListener(new DownloadTask.DownloadListener() {
                    @Override
                    public void onSuccess(String fileName) {
                        PrefUtils.putString(mActivity, key, localPath + fileName);
                        Bundle bundle = new Bundle();
                        bundle.putString("pageKey", pageKey);
                        bundle.putString("filepath", localPath + fileName);
                        bundle.putString("courseElementid", courseElementid);
                        bundle.putString("learnerCourseId", learnerCourseId);
                        bundle.putString("courseCode", courseCode);
                        CLJumpPage.jumpWithScreenOrientation(mActivity, new CLPageInfo("PDF", CoursePDFFragment.class), bundle);
                    }

                    @Override
                    public void onError() {

                    }
                });
                downloadTask.execute(url);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("pageKey", pageKey);
            bundle.putString("filepath", pdf_path);
            bundle.putString("courseElementid", courseElementid);
            bundle.putString("learnerCourseId", learnerCourseId);
            bundle.putString("courseCode", courseCode);
            CLJumpPage.jumpWithScreenOrientation(mActivity, new CLPageInfo("PDF", CoursePDFFragment.class), bundle);
        }
    }

    /**
     * Routes an outline tap to the matching study target by course element type, flushing or
     * restarting study timing along the way.
     */
    public class MyNodeClickListener implements OutlineTreeAdapter.NodeClickListener {

        /**
         * Ignores fast double taps, non-leaf nodes and taps while offline; an offline tap does not
         * open even an already cached PDF.
         */
        @Override
        public void onNodeClick(Node node, int position) {
            if (ViewUtils.isFastDoubleClick())
                return;
            if (!node.isLeaf()) {
                return;
            }
            if (!NetworkUtils.isNetworkConnected(mActivity)) {
                ToastUtils.getInstance().showNetFail();
                return;
            }
            // Clears the old cue text and track so subtitles of the previous video do not show
            // over the new content.
            if (detail_player != null) {
                detail_player.setZhSubTitleTvText("");
                curWebVTTModule = null;
            }
            // Set for every leaf tap, including non-video elements.
            currentVideoNode = node;
            Map<String, String> map = new HashMap<>();
            map.put("params", "[learnerId,learnerCourseId,courseElementId,orgCode]");
            map.put("values", "[" + uid + "," + learnerCourseId + "," + node.getId() + "," + orgCode + "]");
            isMediaTypeNow = node.getCourseElementType() == 110080102;
            // First branch handles nodes whose getIsVob returns 100000001; the getIsPrepare value
            // 100000001, or a video-page node without a video id, makes the tap do nothing.
            if (node.getIsVob() == 100000001) {
                if (node.getIsPrepare() == 100000001 || (TextUtils.isEmpty(node.getVideoId()) && node.getCourseElementType() == 110070102)) {
                    return;
                } else {
                    otherSourceOptSync(node);
                    treeAdapter.setChangedStudyState(node);
                    courseElementid = node.getId() + "";
                    playPosition = treeAdapter.getNodePostion(node);
                    //直播课程
                    if (node.getCourseElementType() == 110070101) {
                        startStudyTime = System.currentTimeMillis();
                        jumpToNewLivePage(node);
                    } else if (node.getCourseElementType() == 110070102) {        //直接跳转到视频播放页
                        map.put("sql", "UPDATE t_learn_study_statistics SET TIME_PACE='100%' WHERE LEARNER_COURSE_ID='" + learnerCourseId + "' and COURSE_ELEMENT_ID=" + node.getId() + ";");
                        Intent intent = new Intent(mActivity, ShowVideoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("studyURL", node.getVideoId());
                        bundle.putString("courseElementid", courseElementid);
                        bundle.putString("learnerCourseId", learnerCourseId);
                        bundle.putString("courseCode", courseCode);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            } else if (node.getCourseElementType() == 110080101) {
                if (node.getIsPrepare() == 100000001) {
                    return;
                }
                if (TextUtils.isEmpty(node.getVideoId())) {
                    return;
                }
                if ("mianshou.mp4".equals(node.getVideoId())) {
                    return;
                }
                if ("3".equals(node.getVideoType())) {
                    ToastUtils.getInstance().showBottomTip("该章节请移步至PC端进行观看。");
                    return;
                }
                map.put("sql", "UPDATE t_learn_study_statistics SET TIME_PACE='100%' WHERE LEARNER_COURSE_ID='" + learnerCourseId + "' and COURSE_ELEMENT_ID=" + node.getId() + ";");
                // Local progress row for this element, stamped with the current time; the audio
                // branch passes an empty flag where this one passes "1".
                SyncCourseProgressDao.add(userId, courseCode, 1, String.valueOf(node.getId()),
                        learnerCourseId, "", "1", System.currentTimeMillis());
                // Un-highlights the previous row before playPosition moves to this node.
                if (playPosition != -1)
                    treeAdapter.setChangedStudyState(node, playPosition);

                videoId = node.getVideoId();
                playPosition = treeAdapter.getNodePostion(node);

                if (!TextUtils.isEmpty(videoId)) {
                    //播放虚拟现实视频
                    if ("2".equals(node.getVideoType())) {
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        b.putString("courseElementid", node.getId() + "");
                        b.putString("learnerCourseId", learnerCourseId);
                        b.putString("courseCode", courseCode);
                        b.putString("url", videoId);
                        intent.putExtras(b);
                        intent.setClass(mActivity, SimpleVrVideoActivity.class);
                        mActivity.startActivity(intent);
                        return;
                    }
                    /**
                     * 问题相关
                     */
                    iv_videoholder.setVisibility(View.GONE);
                    detail_player.setVisibility(View.VISIBLE);
                    questionPresenter.getCourseQuestions(String.valueOf(node.getId()), uid, learnerCourseId);
                    playChoiceVideo(node, position);
                    videoStartTime = dateFormat.format(new Date());
                    String packageName = mActivity.getPackageName();
                    if (!TextUtils.isEmpty(packageName)) {
                        // A specific package name selects the definition-based URL builder; every
                        // other package plays 360p.
                        if (packageName.equalsIgnoreCase("tellarex.beiwai.com.linecourseorg")) {
                            buildPlayUrl4Org();
                        } else {
                            playUrl = "https://bwol-video-ufile.dallevia.com/" + videoId + "_360p.m3u8";
                        }
                    } else {
                        playUrl = "https://bwol-video-ufile.dallevia.com/" + videoId + "_360p.m3u8";
                    }
                    // containClarityIndex may be -1 when no definition has code "1".
                    detail_player.resetDefinition(containClarityIndex);
                } else {
                    ToastUtils.getInstance().showTopTip("播放地址不存在");
                }
            } else if (node.getCourseElementType() == 110080107) {              //文件打开
                otherSourceOptSync(node);
                otherSourceTypeId = node.getId() + "";
                pauseVideoWhenOtherSourceClick();
                if (!"org_bwzkt".equals(BFClassAppConfig.getProOrgCode(mActivity))) {
                    final String key = node.getId() + node.getVideoId();
                    final String pageKey = uid + "_" + node.getId();
                    downloadPdf(key, node.getVideoId(), pageKey);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("fileId", node.getResId());
                    bundle.putString("courseElementid", courseElementid);
                    bundle.putString("learnerCourseId", learnerCourseId);
                    bundle.putString("courseCode", courseCode);
                    CLJumpPage.jump(mActivity, new CLPageInfo("文档", DisplayFilesFragment.class), bundle);
                }
            } else if (node.getCourseElementType() == 110080102) {              // 音频
                // Audio runs in a popup over the page, so isplay is cleared to stop resetShow from
                // resuming video, and mp3StartTime starts the session timed by the dismiss
                // listener.
                SyncCourseProgressDao.add(userId, courseCode, 1, String.valueOf(node.getId()),
                        learnerCourseId, "", "", System.currentTimeMillis());
                otherSourceOptSync(node);
                isplay = false;
                mp3StartTime = dateFormat.format(new Date());
                otherSourceTypeId = node.getId() + "";
                pauseVideoWhenOtherSourceClick();
                mediaPlayerPopWindow.setUrl(node.getVideoId());
                mediaPlayerPopWindow.showAtLocation(ll_play, Gravity.CENTER, 0, 0);
            } else if (node.getCourseElementType() == 110080113) {              // 学习资源-图片
                otherSourceOptSync(node);
                otherSourceTypeId = node.getId() + "";
                pauseVideoWhenOtherSourceClick();
                Intent intent = new Intent(mActivity, ImageBrowserActivity.class);
                Bundle bundle = new Bundle();
                ArrayList<String> photos = new ArrayList<>();
                photos.add(node.getVideoId());
                bundle.putStringArrayList("photos", photos);
                bundle.putString("courseElementid", courseElementid);
                bundle.putString("learnerCourseId", learnerCourseId);
                bundle.putString("courseCode", courseCode);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            } else if (node.getCourseElementType() == 110080115 || (node.getCourseElementType() == 110080104 && "100070110".equals(node.getDevice()))) {
                otherSourceOptSync(node);
                Intent intent = new Intent(mActivity, ShowVCourseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("studyURL", node.getVideoId());
                bundle.putString("courseElementid", String.valueOf(node.getId()));
                bundle.putString("learnerCourseId", learnerCourseId);
                bundle.putString("courseCode", courseCode);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (node.getCourseElementType() == 140010101) {                      //测试
                otherSourceOptSync(node);
                Bundle bundle = new Bundle();
                bundle.putString("url", node.getSelftestUrl());
                bundle.putString("courseElementid", courseElementid);
                bundle.putString("learnerCourseId", learnerCourseId);
                bundle.putString("courseCode", courseCode);
                CLJumpPage.jump(mActivity, new CLPageInfo("自测", ExamEvaluationFragment.class), bundle);
            } else if (node.getCourseElementType() == 140010103) {                      //考试测评
                otherSourceOptSync(node);
                Bundle bundle = new Bundle();
                bundle.putString("url", node.getQuizUrl());
                bundle.putString("courseElementid", courseElementid);
                bundle.putString("learnerCourseId", learnerCourseId);
                bundle.putString("courseCode", courseCode);
                CLJumpPage.jump(mActivity, new CLPageInfo("考试", ExamEvaluationFragment.class), bundle);
            } else if (node.getCourseElementType() == 110080116) {                          //学习资源-练习
                otherSourceOptSync(node);
                otherSourceTypeId = node.getId() + "";
                Bundle bundle = new Bundle();
                bundle.putString("url", node.getSelftestUrl());
                bundle.putString("courseElementid", courseElementid);
                bundle.putString("learnerCourseId", learnerCourseId);
                bundle.putString("courseCode", courseCode);
                CLJumpPage.jump(mActivity, new CLPageInfo("练习", ExamEvaluationFragment.class), bundle);
            }
        }
    }

    /**
     * Called with the outline adapter; installs the shared click listener, so taps route through
     * MyNodeClickListener only after this call.
     */
    public void setTreeAdapter(OutlineTreeAdapter treeAdapter) {
        this.treeAdapter = treeAdapter;
        if (nodeClickListener == null) {
            nodeClickListener = new MyNodeClickListener();
        }
        this.treeAdapter.setNodeClickListener(nodeClickListener);
    }

    /**
     * With no pending study it just resets and marks the node; otherwise it first syncs the
     * previous video at its current position, then marks the node. Both paths restart the study
     * clock.
     */
    private void playChoiceVideo(Node node, int position) {
        if (studyTime == 0) {
            resetStudyTime();
            courseElementid = node.getId() + "";
            treeAdapter.setChangedStudyState(node);
        } else {
            onPauseTime = String.valueOf(detail_player.getCurrentPlayer().getCurrentPositionWhenPlaying() / 1000);
            syncLastCourseTime();
            treeAdapter.setChangedStudyState(node);
            courseElementid = node.getId() + "";
        }
        startStudyTime = System.currentTimeMillis();
    }

    /**
     * Adapter row of the current node, -1 when none is highlighted.
     */
    private int playPosition;

    /**
     * Receives the node's questions and subtitle tracks, builds the subtitle menu and installs the
     * progress listener that drives study counting, anchors and cues.
     */
    @Override
    public void success(List<QuestionBean> data, List<VTTInfoAndDataWarper> warpers) {
        //1.子字幕数据
        if (warpers != null && !warpers.isEmpty()) {
            detail_player.setSubTitleTvVisibility(View.VISIBLE);
            switchVttSubtitleModelList = new ArrayList<>();
            webVTTModules = new ArrayList<>(warpers.size());
            for (int i = 0; i < warpers.size(); i++) {
                VTTInfoAndDataWarper warper = warpers.get(i);
                switchVttSubtitleModelList.add(new SwitchVideoModel(warper.getType(), warper.getOrder() + ""));
                webVTTModules.add(warper.getWebVTTModule());
            }
            curWebVTTModule = webVTTModules.get(0);
            switchVttSubtitleModelList.add(new SwitchVideoModel("无", "100"));
            detail_player.initVttSubtitleData(switchVttSubtitleModelList);
            if (curWebVTTModule == null || curWebVTTModule.getSubtitles().isEmpty()) {
                ToastUtils.getInstance().showBottomTip("没有该语言的字幕");
            }
        } else {
            detail_player.setSubTitleTvVisibility(View.GONE);
        }
        // An index at or beyond the track count selects the off entry: with two tracks, indexes 0
        // and 1 pick tracks and 2 turns cues off.
        detail_player.setOnSubtitleMenuItemClickLis(new GSYVideoPlayerView.OnSubtitleMenuItemClickLis() {
            @Override
            public void onItemClick(int webVttIndex) {
                if (webVTTModules != null && !webVTTModules.isEmpty()) {
                    if (webVttIndex >= webVTTModules.size()) {
                        detail_player.setZhSubTitleTvText("");
                        curWebVTTModule = null;
                    } else {
                        detail_player.setZhSubTitleTvText("");
                        curWebVTTModule = webVTTModules.get(webVttIndex);
                    }
                }
            }
        });

        //2.判断是否显示问题弹窗
        if (data != null && data.size() > 0) {          //显示锚点
            detail_player.setNeedDot(true);
            standaredTime = data.get(0).getStandaredTime();
            sectionArray = new int[data.size()];
            pointArray = new int[data.size()];
            for (int i = 0; i < data.size(); i++) {
                sectionArray[i] = (int) ((double) data.get(i).getDatePoint() / (double) data.get(i).getStandaredTime() * 100.0);
                pointArray[i] = data.get(i).getDatePoint();
            }
            detail_player.setSections(sectionArray);
            detail_player.setGSYVideoProgressListener(new GSYVideoProgressListener() {
                @Override
                public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                    // Counting runs on every tick before any popup check, so seconds keep counting
                    // during definition changes.
                    calculateStudyTime(currentPosition);
                    //弹窗没有显示
                    Log.i("Tag", "==isWindowShown：" + isWindowShown);
                    Log.i("Tag", "==currentDotPoint：" + currentDotPoint);
                    int dotPoint = currentPosition/1000;
                    Log.i("Tag", "==当前的秒数：" + dotPoint);

                    // Skips work while a popup is up or when this second's anchor has already been
                    // handled.
                    if (!isWindowShown && dotPoint != currentDotPoint) {
                        if (isDefinitionChanged) {
                            if (definitionFlag) {
                                definitionFlag = false;
                                detail_player.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isDefinitionChanged = false;
                                    }
                                },2000);
                            }
                        } else {
                            boolean can = true;
                            detail_player.setBubbleSeekBarProgress(progress);
                            // The guard above already makes dotPoint differ, so any positive
                            // second clears the remembered anchor; an anchor therefore blocks
                            // repeats only within its own second.
                            if (dotPoint > 0) {
                                if (Math.abs(dotPoint - currentDotPoint) > 0) {
                                    currentDotPoint = currentDotType = -1;
                                }
                            }
                            // For a question entry whose getIsCoerceAnswer value is 100000001, any
                            // unanswered question sends playback back to that anchor once the
                            // learner is past it. With an anchor at 120 s and a jump to 300 s, the
                            // player is set up again at 120 s and the popup opens. Only the first
                            // such entry in data order acts.
                            for (int i=0; i < data.size(); i++) {
                                QuestionBean datum = data.get(i);
                                if (datum.getIsCoerceAnswer() == 100000001) {
                                    List<CourseQuestionList> questionList = datum.getCourseQuestionList();
                                    for (CourseQuestionList list : questionList) {
                                        if (!list.getIsAnswered()) {
                                            if (dotPoint > datum.getDatePoint()) {
                                                currentDotPoint = datum.getDatePoint();
                                                detail_player.getCurrentPlayer().setSeekOnStart(currentDotPoint * 1000);
                                                detail_player.getCurrentPlayer().setUp(playUrl, false, currentVideoNode.getName());
                                                detail_player.getCurrentPlayer().startPlayLogic();
                                                isWindowShown = true;
                                                showWindow(data, i);
                                                can = false;
                                                break;
                                            }
                                        }
                                    }
                                    if (!can) {
                                        break;
                                    }
                                }
                            }
                            // Exact anchor hits open their popup; pointArray shares indexes with
                            // data. Cues update only when no forced seek happened.
                            if (can){
                                for (int i=0; i<pointArray.length; i++) {
                                    if (pointArray[i] == dotPoint) {
                                        currentDotPoint = dotPoint;
                                        isWindowShown = true;
                                        showWindow(data, i);
                                        break;
                                    }
                                }
                                showSubtitles(dotPoint);
                            }
                        }
                    }
                }
            });
        }else {
            detail_player.setNeedDot(false);
            detail_player.setGSYVideoProgressListener(new GSYVideoProgressListener() {
                @Override
                public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                    calculateStudyTime(currentPosition);
                    showSubtitles(currentPosition/1000);
                }
            });
        }
    }

    /**
     * Scans the active track for a cue whose whole-second range covers dotPoint, inclusive at both
     * ends; a cue from 1500 to 4200 ms covers seconds 1 to 4. The first match wins, and the text
     * ends up empty when none matches.
     */
    private void showSubtitles(int dotPoint) {
        if (curWebVTTModule == null || curWebVTTModule.getSubtitles().isEmpty()) {
            return;
        }
        List<WebVTTData> subtitles = curWebVTTModule.getSubtitles();
        if (subtitles != null && !subtitles.isEmpty()) {
            for (WebVTTData data : subtitles) {
                if (data.getStartTimeMs() / 1000 <= dotPoint && dotPoint <= data.getEndTimeMs() / 1000) {
                    detail_player.setZhSubTitleTvText(data.getText() + "");
                    return;
                }
                detail_player.setZhSubTitleTvText("");
            }
        }
    }

    /**
     * Portrait keeps 150 dp above and below the question layout; the landscape version below uses
     * 20 dp. Both do nothing before a question popup exists.
     */
    private void setPaddingForProtrait(){
        if (null == questionPopWindow ) {
            return;
        }
        questionPopWindow.getLl_question().setPadding(ViewUtils.dp2px(mActivity, 15), ViewUtils.dp2px(mActivity, 150), ViewUtils.dp2px(mActivity, 15), ViewUtils.dp2px(mActivity, 150));
    }

    private void setPaddingForLandscape(){
        if (null == questionPopWindow ) {
            return;
        }
        questionPopWindow.getLl_question().setPadding(ViewUtils.dp2px(mActivity, 15), ViewUtils.dp2px(mActivity, 20), ViewUtils.dp2px(mActivity, 15), ViewUtils.dp2px(mActivity, 20));
    }

    /**
     * Leaving fullscreen takes priority over other back handling, and an open question popup is
     * re-padded for portrait.
     */
    @Override
    public boolean onBackPressed() {
        //执行返回操作  最上面执行
        if (GSYVideoManager.isFullState(mActivity)) {
            GSYVideoManager.backFromWindowFull(mActivity);
            if (questionPopWindow!= null && questionPopWindow.isShowing()) {
                setPaddingForProtrait();
            }
            return true;
        }
        return BackHandlerHelper.handleBackPress(this);
    }

    /**
     * Pending video study is synced at the current position, after which the players are released
     * and the cover is shown. isplay is cleared so a later resetShow will not resume, and
     * dismissing the audio popup fires its listener, which syncs any open audio session.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (studyTime != 0 && !TextUtils.isEmpty(courseElementid)) {
            onPauseTime = String.valueOf(detail_player.getCurrentPlayer().getCurrentPositionWhenPlaying()/1000);
            syncLastCourseTime();
            if (GSYVideoManager.isFullState(mActivity)) {
                GSYVideoManager.backFromWindowFull(mActivity);
            }
            GSYVideoManager.releaseAllVideos();
            iv_videoholder.setVisibility(View.VISIBLE);
        }
        isplay = false;
        if (mediaPlayerPopWindow != null) {
            mediaPlayerPopWindow.pauseMediaPlayer();
            if (mediaPlayerPopWindow.isShowing())
                mediaPlayerPopWindow.dismiss();
        }
        if (questionPopWindow != null && questionPopWindow.isShowing())
            questionPopWindow.dismiss();

        if (null != mVideoPlayerPopWindowAgent && mVideoPlayerPopWindowAgent.isShowing()) {
            mVideoPlayerPopWindowAgent.dismiss();
        }
    }

    /**
     * Flushes again (after onPause this usually only resets, since the trace was cleared), resets
     * the static definition flags and stops the network poll.
     */
    @Override
    public void onStop() {
        isDefinitionChanged = false;
        definitionFlag = false;
        syncLastCourseTime();
        if (networkInfoTimerTask != null) {
            networkInfoTimerTask.cancel();
            networkInfoTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        GSYVideoManager.releaseAllVideos();
        super.onStop();
    }

    /**
     * Only re-enables resuming from resetShow; it does not restart playback or the network poll.
     */
    @Override
    public void onResume() {
        super.onResume();
        isplay = true;
    }

    /**
     * Whether resetShow may resume playback; onPause and audio taps clear it.
     */
    private boolean isplay;
    private VideoPlayerPopWindowAgent mVideoPlayerPopWindowAgent;

    /**
     * Hands the new orientation and the content container to the player, which handles the switch
     * to and from fullscreen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        detail_player.setUpOncanfiguration(newConfig,course_content);
    }

    /**
     * 每秒记录一次播放位置并累计学习时长
     */
    private void calculateStudyTime(int currentPosition) {
        // Adds one study second whenever the tick's second differs from the previous tick's. Ticks
        // at 0.2, 0.9, 1.1, 1.7 and 2.3 s give seconds 0,0,1,1,2, so studyTime becomes 2 with
        // trace "1","2". A seek from 50 to 10 s counts 10 as new.
        int sec = currentPosition / 1000;
        if (sec != tempSec) {
            studyTime++;
            timeTraceList.add(String.valueOf(sec));
        }
        tempSec = sec;
    }

    /**
     * Builds a new question popup each time and pauses the video 2 s later. Resource type
     * "180050103" plays the entry's file in the audio popup; "180050101" shows its questions with
     * the forced-answer setting and padding matched to fullscreen. Other types only pause.
     */
    private void showWindow(final List<QuestionBean> data, int position) {
        questionPopWindow = new QuestionPopWindow(mActivity,questionPresenter);
        detail_player.postDelayed(new Runnable() {
            @Override
            public void run() {
                detail_player.onVideoPause();
            }
        },2000);
        // 弹窗
        String resourceType = data.get(position).getResourceType();
        currentDotType = -1;
        if ("180050103".equals(resourceType)) {
            mediaPlayerPopWindow.setUrl(data.get(position).getFileUrl());
            mediaPlayerPopWindow.showAtLocation(ll_play, Gravity.CENTER, 0, 0);
            mediaPlayerPopWindow.setMethod(this);
        } else if ("180050101".equals(resourceType)) {
            if (data.get(position).getIsCoerceAnswer() == 100000001) {
                questionPopWindow.setCoerceAnswer(true);
            } else {
                questionPopWindow.setCoerceAnswer(false);
            }
            questionPopWindow.setQuestionData(data.get(position).getCourseQuestionList());
            if (!GSYVideoManager.isFullState(mActivity)) {
                setPaddingForProtrait();
            } else {
                setPaddingForLandscape();
            }
            questionPopWindow.showAtLocation(ll_play, Gravity.CENTER, 0, 0);
            questionPopWindow.setCommitMethod(this);
        }

    }

    /**
     * The presenter saves the answer and reports back through commitSuccess, which passes the
     * result to the current question popup.
     */
    @Override
    public void commitAnswer(String questionnaireItemId, String answerId, String deItemId) {
        questionPresenter.saveQuestionAnswer(questionnaireItemId, answerId, deItemId);
    }

    @Override
    public void commitSuccess(CourseQuestionList courseQuestionList) {
        if (questionPopWindow == null) {
            return;
        }
        questionPopWindow.commitSuccess(courseQuestionList);
    }

    /**
     * Sets the player up again with the current playUrl, starts from the given second at normal
     * speed.
     */
    @Override
    public void playVideo(int time) {
        //响应按钮的点击事件
        detail_player.getCurrentPlayer().setUp(playUrl, false, currentVideoNode.getName());
        detail_player.getCurrentPlayer().setSeekOnStart(time * 1000); //设置播放起始位置
        detail_player.getCurrentPlayer().startPlayLogic();
        detail_player.getCurrentPlayer().setSpeed(1.0f);
    }

    /**
     * 部分字段的同步
     *
     * @param startTime
     */
    private void syncLastCourseTime(String startTime) {
        // Syncs a live session as wall-clock seconds since startTime (14:00:05 to 14:45:10 gives
        // 2705) together with the player position; it does nothing without a start time or current
        // element, and a parse failure sends 0.
        if (TextUtils.isEmpty(startTime)) {
            return;
        }
        if (TextUtils.isEmpty(courseElementid)) {
            return;
        }
        String timeParam = dateFormat.format(new Date());
        long result = 0;
        try {
            result = (dateFormat.parse(timeParam).getTime() - dateFormat.parse(startTime).getTime()) / 1000;
        } catch (ParseException e) {
        }
        onPauseTime = String.valueOf(detail_player.getCurrentPlayer().getCurrentPositionWhenPlaying()/1000);
        offlinePresenter.syncCourse(courseElementid, String.valueOf(result), courseCode, clazzId, onPauseTime, "",String.valueOf(startStudyTime));
    }

    /**
     * 课程内容同步
     */
    private void syncLastCourseTime() {

        // Sends video study only when the trace has seconds. The duration is wall-clock time since
        // videoStartTime, not studyTime: 09:00:00 to 09:10:00 sends 600 even if only 420 seconds
        // were traced. The trace and counters are then cleared, so repeat calls send nothing until
        // new seconds are counted.
        if (timeTraceList != null && timeTraceList.size() > 0) {
            long result = 0;
            if (!TextUtils.isEmpty(videoStartTime)) {
                String timeParam = dateFormat.format(new Date());
                try {
                    result = (dateFormat.parse(timeParam).getTime() - dateFormat.parse(videoStartTime).getTime()) / 1000;
                    Log.i("TIME_TEST,result", String.valueOf(result));
                } catch (ParseException e) {
                }
            }
            String timeTraceString = StringUtils.listToString(timeTraceList,',');
            offlinePresenter.syncCourse(courseElementid, String.valueOf(result), courseCode, clazzId, onPauseTime, timeTraceString,String.valueOf(startStudyTime));
        }
        if (timeTraceList != null) {
            timeTraceList.clear();
        }
        resetStudyTime();
    }
    /**
     * 网络状态
     */
    enum NetworkStatus {
        /**
         * States compared by parseNetworkInfo to act only when the connection type changes.
         */
        WIFI,
        MOBILEWEB,
        NETLESS
    }

    /**
     * Runs on the timer thread and classifies the active network; any available non-Wi-Fi type
     * counts as mobile. The mobile-data notice needs questionPopWindow to exist, which happens
     * only after showWindow has run, and it is shown only while neither popup is showing.
     */
    private void parseNetworkInfo() {
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            int netType = info.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                if (currentNetworkStatus != null && currentNetworkStatus == NetworkStatus.WIFI) {
                    return;
                }
                currentNetworkStatus = NetworkStatus.WIFI;
                networkConnected = true;
            } else {
                if ((currentNetworkStatus != null) && (currentNetworkStatus == NetworkStatus.MOBILEWEB)) {
                    return;
                }
                currentNetworkStatus = NetworkStatus.MOBILEWEB;
                mActivity.runOnUiThread(() -> {
                    if ((mediaPlayerPopWindow != null) && (questionPopWindow != null)) {
                        //没有弹窗显示时才提示
                        if (!(mediaPlayerPopWindow.isShowing()) && !(questionPopWindow.isShowing())) {
                            detail_player.showWifiNotice();
                        }
                    }
                });
                networkConnected = false;
            }
        } else {
            if ((currentNetworkStatus != null) && (currentNetworkStatus == NetworkStatus.NETLESS)) {
                return;
            }
            currentNetworkStatus = NetworkStatus.NETLESS;
            networkConnected = false;
        }
    }
}
