/*
 * Hosts the course learning screen around a CourseLearningFragmentV2. init reads the saved
 * orientation setting and the launch extras, then attaches the fragment through the base class's
 * initAndRestoreFragment. setupViews builds the toolbar title and an optional download menu from
 * those extras, and onResume applies the orientation. The bundle read in init is kept so the menu
 * action can pass the same extras on to the download outline page.
 */
package com.dallevia.www.courselearning.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.activity.BaseToolBarActivity;
import com.dallevia.www.basiclib.bean.CLPageInfo;
import com.dallevia.www.basiclib.utils.CLJumpPage;
import com.dallevia.www.basiclib.utils.PrefUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import com.dallevia.www.courselearning.fragment.CourseLearningFragmentV2;
import com.dallevia.www.courselearning.fragment.DownOutLineListFragment;

public class CourseLearningActivity extends BaseToolBarActivity {

    /**
     * Returns the fragment created in init; it is null until init has run.
     */
    public CourseLearningFragmentV2 getLearningFragment() {
        return courseLearningFragment;
    }

    public CourseLearningFragmentV2 courseLearningFragment;

    private String appOritation;/*app方向*/

    private Bundle bundle;
    private String courseName;
    private boolean hideDownloadMenu;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // When no value is stored this defaults to "1", which onResume treats as portrait; any
        // other stored value gives landscape.
        appOritation = PrefUtils.getString(this, "APP_ORIENTATION", "1");
        getWindow().setFormat(PixelFormat.TRANSLUCENT);//设置背景透明
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        bundle = initBundleArguments();
        if (bundle != null) {
            // With no extras, hideDownloadMenu stays false and courseName stays null, so the menu
            // is shown and the title gets null.
            hideDownloadMenu = bundle.getBoolean("hideDownloadMenu", false);
            courseName = bundle.getString("coursename", "");
        }
        courseLearningFragment = new CourseLearningFragmentV2();
        initAndRestoreFragment(savedInstanceState, courseLearningFragment);


    }

    @Override
    protected void setupViews() {
        super.setupViews();
        addNavigation();
        setCenterBarTitle(courseName);
        //清空原有菜单
        mToolBar.getMenu().clear();
        // The menu is inflated only when the launcher did not ask to hide it. Its listener ignores
        // fast repeated taps and otherwise opens the download outline page with the original
        // launch extras.
        if (!hideDownloadMenu) {
            mToolBar.inflateMenu(R.menu.cl_learn_course_menu);
            mToolBar.setOnMenuItemClickListener(item -> {
                if (ViewUtils.isFastDoubleClick()) {
                    return false;
                }
                CLJumpPage.jumpWithEvent(this, new CLPageInfo("课程下载", DownOutLineListFragment.class), bundle);
                return false;
            });
        }

    }

    @Override
    protected boolean showBottomBar() {
        return false;
    }

    @Override
    protected boolean detectAppOrientation() {
        return false;
    }

    @Override
    protected Bundle initBundleArguments() {
        Intent intent = getIntent();
        // Returns null when the intent carries no extras, which init checks before reading any
        // field.
        return intent.getExtras();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume using the value read once in init, so a changed preference only
        // takes effect when the activity is created again.
        if ("1".equals(appOritation))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("TAG", "" + newConfig.orientation);


    }
}
