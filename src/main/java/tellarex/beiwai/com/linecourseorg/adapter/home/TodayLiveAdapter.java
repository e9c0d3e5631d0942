/*
 * Lists today's live lessons, routes a tap to a recorded video or a live room, and reports time
 * spent in the room. A row click stores the lesson's ids in fields and hands the learner course id
 * to the offline presenter. It then either starts ShowVideoActivity with the playback URL or asks
 * the course-learning presenter for live data. jumpLiveRoom enters the room and stamps onlineTime,
 * and on room exit syncLastCourseTime sends the elapsed time with the stored ids to the offline
 * presenter.
 */
package tellarex.beiwai.com.linecourseorg.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPConstants;
import com.dallevia.www.basiclib.bean.LiveCourseData;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.courselearning.activity.ShowVideoActivity;
import com.dallevia.www.courselearning.presenter.CourseLearningPresenterImpl;
import com.dallevia.www.courselearning.presenter.OfflinePresenterImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.TodayLiveBean;
import com.dallevia.www.basiclib.utils.PrefUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;

/**
 * Function:今日直播
 */

public class TodayLiveAdapter extends CommonAdapter<TodayLiveBean> {
    private OfflinePresenterImpl offlinePresenter;
    /**
     * Shared by all instances and used both to stamp and to parse times, so every duration is
     * counted in whole seconds.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * courseElementid through clazzId are set by the latest tap on a started lesson and read when
     * the room exit is synced.
     */
    private String courseElementid;
    private String learnerCourseId;
    private String courseCode;
    private String clazzId;
    /**
     * Epoch milliseconds of the latest row click, including taps on lessons that have not started.
     */
    private long startStudyTime;
    /**
     * Set by jumpLiveRoom and reset to "" on room exit, so a second exit without a new entry skips
     * the sync.
     */
    private String onlineTime;
    private CourseLearningPresenterImpl courseLearningPresenter;

    public void setOfflinePresenter(OfflinePresenterImpl offlinePresenter) {
        this.offlinePresenter = offlinePresenter;
    }

    public void setCourseLearningPresenter(CourseLearningPresenterImpl courseLearningPresenter) {
        this.courseLearningPresenter = courseLearningPresenter;
    }

    public TodayLiveAdapter(Context context, int layoutId, List<TodayLiveBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final TodayLiveBean bean, int position) {
        // Statuses other than "ing", "complete" and "nostart" get the default colour.
        switch (bean.getStatus()) {
            case "ing":
                holder.setTextColor(R.id.tv_live_time, Color.parseColor("#F4954F"));
                break;
            case "complete":
                holder.setTextColor(R.id.tv_live_time, Color.parseColor("#c1c1c1"));
                break;
            case "nostart":
                holder.setTextColor(R.id.tv_live_time, Color.parseColor("#fabb6c"));
                break;
            default:
                holder.setTextColor(R.id.tv_live_time, Color.parseColor("#bacaea"));
                break;
        }
        holder.setText(R.id.tv_courseName, bean.getCourseName())
                .setImageUrl(R.id.iv_course, bean.getCourseLogo())
                .setText(R.id.tv_keshi, "课时：" + bean.getName())
                .setText(R.id.tv_live_time, bean.getStatusCh())
                .setOnClickListener(R.id.rl_live, v -> {
                    if (ViewUtils.isFastDoubleClick())
                        return;
                    // Taken before the "nostart" check, so even a rejected tap resets the study
                    // start time.
                    startStudyTime = System.currentTimeMillis();
                    if ("nostart".equals(bean.getStatus())) {
                        ToastUtils.getInstance().showBottomTip("直播未开始");
                        return;
                    }
                    courseElementid = bean.getUnitId();
                    learnerCourseId = bean.getLearnerCourseId();
                    courseCode = bean.getCourseCode();
                    clazzId = bean.getClazzId();
                    // offlinePresenter is used here without a null check, so it must be set before
                    // any started lesson is tapped.
                    offlinePresenter.setLearnerCourseId(learnerCourseId);
                    // 是否之前的直播链接，之前的直播链接要播放 vob 文件
                    if (bean.isPlaybackAble() && !TextUtils.isEmpty(bean.getVobUrl())) {
                        Intent intent = new Intent(mContext, ShowVideoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("studyURL", bean.getVobUrl());
                        bundle.putString("courseElementid", courseElementid);
                        bundle.putString("learnerCourseId", learnerCourseId);
                        bundle.putString("courseCode", courseCode);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        // 新的直播链接
                        jumpToNewLivePage(bean);
                    }
                });
    }

    private void jumpToNewLivePage(TodayLiveBean bean) {
        String uid = BFClassAppConfig.getUid(BFClassApp.getInstance());
        // The stored nickname falls back to "游客" when none is saved.
        String learnerNickName = PrefUtils.getString(BFClassApp.getInstance(), "nickname", "游客");
        // Without a course-learning presenter the tap does nothing further.
        if (courseLearningPresenter != null) {
            courseLearningPresenter.getLiveCourseData(uid, bean.getUnitId(), learnerNickName);
        }
    }

    private void syncLastCourseTime(String onlineTime) {
        if (TextUtils.isEmpty(onlineTime) || TextUtils.isEmpty(this.courseElementid)) {
            return;
        }
        // Example: if onlineTime was stamped 95 seconds ago, both strings parse back to whole
        // seconds and the length is 95.
        String timeInfo = dateFormat.format(new Date());
        long onlineTimeLength = 0;
        try {
            // On a ParseException the length stays 0 and the sync is still sent.
            onlineTimeLength = (dateFormat.parse(timeInfo).getTime() - dateFormat.parse(onlineTime).getTime()) / 1000;
        } catch (ParseException e) {
        }
        // Two arguments are empty strings, and startStudyTime is sent as its millisecond value in
        // string form.
        offlinePresenter.syncCourse(this.courseElementid, String.valueOf(onlineTimeLength), this.courseCode,
                this.clazzId, "", "", String.valueOf(this.startStudyTime));
    }

    public void jumpLiveRoom(LiveCourseData data) {
        // Stamped before entering, so the reported length runs from this call until the exit
        // listener fires.
        onlineTime = dateFormat.format(new Date());
        if (!TextUtils.isEmpty(data.getClientLearnerUrl())) {
            // The prefix is replaced only when a client learner URL is present; otherwise the SDK
            // keeps its current value.
            LiveSDK.customEnvironmentPrefix = data.getClientLearnerUrl();
        }

        String uid = BFClassAppConfig.getUid(BFClassApp.getInstance());
        String learnerNickName = PrefUtils.getString(BFClassApp.getInstance(), "nickname", "游客");
        LiveSDKWithUI.LiveRoomUserModel userModel = new LiveSDKWithUI.LiveRoomUserModel(learnerNickName, "",
                uid,
                LPConstants.LPUserType.Student);

        // getClassroomNumber must be a decimal that fits in a long, or parseLong throws before the
        // room is entered.
        LiveSDKWithUI.enterRoom(
                mContext,
                Long.parseLong(data.getClassroomNumber()),
                data.getBjySign(),
                userModel,
                new LiveSDKWithUI.LiveSDKEnterRoomListener() {
                    @Override
                    public void onError(String message) {
                        ToastUtils.getInstance().showBottomTip(message);
                    }
                }
        );

        // The exit listener is set through a static call after enterRoom and captures this
        // adapter, so this adapter's fields decide what gets synced.
        LiveSDKWithUI.setRoomExitListener(new LiveSDKWithUI.LPRoomExitListener() {
            @Override
            public void onRoomExit(Context context, LiveSDKWithUI.LPRoomExitCallback lpRoomExitCallback) {
                // The sync runs before onlineTime is cleared and before the callback lets the room
                // close.
                syncLastCourseTime(onlineTime);
                onlineTime = "";
                lpRoomExitCallback.exit();
            }
        });
    }
}
