/*
 * Hosts a ShowVCourseFragment full screen with the toolbar hidden, and reports study time for one
 * course element. init reads the element and course ids from the intent, sends an immediate report
 * with a time of "1" and the current time, then attaches the fragment. beforeSetContentView
 * requests a window with no title that fills the screen. onConfigurationChanged hides the
 * navigation bar in landscape and shows it otherwise. onStop, together with onRestart, reports the
 * seconds of each stretch the page stays visible.
 */
package com.dallevia.www.courselearning.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dallevia.www.basiclib.activity.BaseToolBarActivity;
import com.dallevia.www.basiclib.fragment.BaseFragment;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.view.IView;
import com.dallevia.www.courselearning.fragment.ShowVCourseFragment;
import com.dallevia.www.courselearning.presenter.OfflinePresenterImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowVCourseActivity extends BaseToolBarActivity implements IView {
    private OfflinePresenterImpl offlinePresenter;
    private String courseElementid, courseCode, learnerCourseId, userId;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The start of the current timing stretch, formatted to whole seconds; onStop parses it back
     * to get the elapsed time.
     */
    private String castTime;
    private long startStudyTime; //课件开始进入页面的毫秒数

    @Override
    protected boolean detectAppOrientation() {
        return false;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        userId = BFClassAppConfig.getUserId(this);
        if (getIntent() != null) {
            courseElementid = getIntent().getStringExtra("courseElementid");
            courseCode = getIntent().getStringExtra("courseCode");
            learnerCourseId = getIntent().getStringExtra("learnerCourseId");
            castTime = dateFormat.format(new Date());
            startStudyTime = System.currentTimeMillis();
        }
        offlinePresenter = new OfflinePresenterImpl(this, this);
        offlinePresenter.setLearnerCourseId(learnerCourseId);
        // An opening report is sent as soon as the page is created, with time "1" and the current
        // epoch milliseconds as the start, before the fragment exists.
        offlinePresenter.syncCourse(courseElementid, "1", courseCode, "", "", "", String.valueOf(System.currentTimeMillis()));
        getWindow().setFormat(PixelFormat.TRANSLUCENT);//设置背景透明
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showVideoFragment = new ShowVCourseFragment();
        initAndRestoreFragment(savedInstanceState, showVideoFragment);

    }

    private BaseFragment showVideoFragment;

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // requestWindowFeature has to be called before the content view is set, which is why it
        // sits in this hook.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        hideToolbar();
    }

    @Override
    protected boolean showBottomBar() {
        return false;
    }

    @Override
    protected boolean forcePortraitScreen() {
        return false;
    }

    @Override
    protected Bundle initBundleArguments() {
        Intent intent = getIntent();
        return intent.getExtras();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape hides the navigation bar; portrait, square or undefined orientations show
        // it again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideBottomUIMenu();
        } else {
            showBottomUIMenu();
        }
    }

    private void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // On API 19 and later, HIDE_NAVIGATION with IMMERSIVE_STICKY keeps the bars hidden
            // while letting a swipe show them for a moment.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void showBottomUIMenu() {
        //显示虚拟按键
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // The same flags as the landscape case without HIDE_NAVIGATION, so the status bar
            // stays hidden while the navigation bar comes back.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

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
        // Nothing is sent, and the timers keep their values, unless all four strings are
        // non-empty.
        if (!TextUtils.isEmpty(courseElementid) && !TextUtils.isEmpty(castTime) && !TextUtils.isEmpty(courseCode) && !TextUtils.isEmpty(learnerCourseId)) {
            String endTime = dateFormat.format(new Date());
            long timePaces = 0;
            try {
                // Example: a castTime of 09:59:50 and an end of 10:01:00 give an mss of 70,000, so
                // 0 h, 1 min and 10 s and a timePaces of 70. A parse failure sends 0.
                long mss = dateFormat.parse(endTime).getTime() - dateFormat.parse(castTime).getTime();
                long hours = mss / (1000 * 60 * 60);
                long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
                long seconds = (mss % (1000 * 60)) / 1000;
                timePaces = hours * 3600 + minutes * 60 + seconds;
            } catch (ParseException e) {
            }
            offlinePresenter.syncCourse(courseElementid, String.valueOf(timePaces), courseCode, "", "", "", String.valueOf(startStudyTime));
            // The start resets after each report and again in onRestart, so returning from the
            // background counts only the new visit.
            castTime = dateFormat.format(new Date());
            startStudyTime = System.currentTimeMillis();
        }
        super.onStop();

    }
}
