/*
 * Hosts a ShowVideoFragment with the toolbar hidden and reports study time for one course element.
 * init reads the user ids from app config and the element ids from the intent, stores a progress
 * row of 1 through SyncCourseProgressDao, then attaches the fragment through the base class.
 * onStop sends the seconds since the last start to the presenter when all the ids are present.
 * onRestart and the reset in onStop keep each report to one visible stretch.
 */
package com.dallevia.www.courselearning.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.dallevia.www.basiclib.activity.BaseToolBarActivity;
import com.dallevia.www.basiclib.fragment.BaseFragment;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.view.IView;
import com.dallevia.www.courselearning.fragment.ShowVideoFragment;
import com.dallevia.www.courselearning.presenter.OfflinePresenterImpl;
import com.dallevia.www.db.dao.SyncCourseProgressDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ShowVideoActivity extends BaseToolBarActivity implements IView {
    private OfflinePresenterImpl offlinePresenter;
    private String courseElementid, courseCode, learnerCourseId, userId, learnerId, orgCode;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String castTime;
    private long startStudyTime; //课件开始进入页面的毫秒数


    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        learnerId = BFClassAppConfig.getUid(this);
        userId = BFClassAppConfig.getUserId(this);
        orgCode = BFClassAppConfig.getOrgCode(this);
        if (getIntent() != null) {
            courseElementid = getIntent().getStringExtra("courseElementid");
            courseCode = getIntent().getStringExtra("courseCode");
            learnerCourseId = getIntent().getStringExtra("learnerCourseId");
            // The timing values are set only when an intent exists. Otherwise castTime stays null,
            // and the isEmpty check in onStop keeps any report from being sent.
            castTime = dateFormat.format(new Date());
            startStudyTime = System.currentTimeMillis();
        }

        Map<String, String> sql = new HashMap<>();
        sql.put("params", "[learnerId,learnerCourseId,courseElementId,orgCode]");
        sql.put("values", "[" + learnerId + "," + learnerCourseId + "," + courseElementid + "," + orgCode + "]");
        sql.put("sql", "UPDATE t_learn_study_statistics SET TIME_PACE='100%' WHERE LEARNER_COURSE_ID='" + learnerCourseId + "' and COURSE_ELEMENT_ID=" + courseElementid + ";");
        if (!TextUtils.isEmpty(learnerCourseId)) {

        }


        offlinePresenter = new OfflinePresenterImpl(this, this);
        offlinePresenter.setLearnerCourseId(learnerCourseId);
        // A progress entry is written at once with value 1L and the current time, before the
        // fragment appears.
        SyncCourseProgressDao.add(userId, courseCode, 1L, courseElementid, learnerCourseId, "", "", System.currentTimeMillis());
        getWindow().setFormat(PixelFormat.TRANSLUCENT);//设置背景透明
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showVideoFragment = new ShowVideoFragment();
        initAndRestoreFragment(savedInstanceState, showVideoFragment);

    }

    private BaseFragment showVideoFragment;

    @Override
    protected void setupViews() {
        super.setupViews();

        hideToolbar();
    }

    @Override
    protected boolean forcePortraitScreen() {
        return false;
    }

    @Override
    protected boolean showBottomBar() {
        return false;
    }

    @Override
    protected Bundle initBundleArguments() {
        Intent intent = getIntent();
        return intent.getExtras();
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // onRestart does not run on the first launch; the values set in init cover that first
        // visit.
        castTime = dateFormat.format(new Date());
        startStudyTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        // Nothing is sent, and the timers keep their values, unless the element id, start time,
        // course code and learner course id are all non-empty.
        if (!TextUtils.isEmpty(courseElementid) && !TextUtils.isEmpty(castTime) && !TextUtils.isEmpty(courseCode) && !TextUtils.isEmpty(learnerCourseId)) {
            String endTime = dateFormat.format(new Date());
            long timePaces = 0;
            try {
                // Example: a castTime of 08:00:00 and an end of 09:00:30 give an mss of 3,630,000,
                // so 1 h, 0 min and 30 s and a timePaces of 3630.
                long mss = dateFormat.parse(endTime).getTime() - dateFormat.parse(castTime).getTime();
                long hours = mss / (1000 * 60 * 60);
                long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
                long seconds = (mss % (1000 * 60)) / 1000;
                timePaces = hours * 3600 + minutes * 60 + seconds;
            } catch (ParseException e) {
            }
            // The duration comes from the whole-second strings, while the start sent is
            // startStudyTime in epoch milliseconds, so the two can differ by under a second.
            offlinePresenter.syncCourse(courseElementid, String.valueOf(timePaces), courseCode, "", "", "", String.valueOf(startStudyTime));
            // The start resets after each report and again in onRestart, so stops are not counted
            // twice and time in the background is not counted.
            castTime = dateFormat.format(new Date());
            startStudyTime = System.currentTimeMillis();
        }
        super.onStop();

    }
}
