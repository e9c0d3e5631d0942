/*
 * Fixes the creation order every screen follows and gives subclasses empty hooks to fill in at
 * each step. The orientation comes from a stored preference unless a subclass forces portrait or
 * opts out of both. EventBus registration lasts only from onStart to onStop, so a stopped screen
 * receives no events.
 */
package com.dallevia.www.basiclib.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dallevia.www.basiclib.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity基类：onCreate中依次 beforeOnCreate → 确定屏幕方向 → beforeSetContentView →
 * 设置布局 → init → setupViews；isNeedEventBus返回true时在onStart/onStop之间注册EventBus
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features such as FEATURE_NO_TITLE must be requested before the decor is made.
        beforeOnCreate();
        super.onCreate(savedInstanceState);
        initOrientation();
        beforeSetContentView();
        setContentView(setLayoutResourceId());
        // Order matters: init may put fragments into the layout's container, and setupViews may
        // use what init read from the intent.
        init(savedInstanceState);
        setupViews();
    }

    /**
     * 强制竖屏优先；否则按应用设置的方向（APP_ORIENTATION："1"竖屏，其他横屏）
     */
    private void initOrientation() {
        // forcePortraitScreen wins; if it and detectAppOrientation both return false, no
        // orientation is requested here and the activity keeps whatever orientation it already
        // has.
        if (forcePortraitScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (detectAppOrientation()) {
            // With no stored value the default "1" applies, so a fresh install shows portrait; any
            // other stored value gives landscape.
            if ("1".equals(PrefUtils.getString(this, "APP_ORIENTATION", "1"))) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * 布局id
     */
    protected abstract int setLayoutResourceId();

    /**
     * super.onCreate之前调用，如requestWindowFeature
     */
    protected void beforeOnCreate() {
    }

    /**
     * setContentView之前调用，如设置全屏
     */
    protected void beforeSetContentView() {
    }

    /**
     * 读取参数、创建fragment等
     */
    protected void init(Bundle savedInstanceState) {
    }

    /**
     * 初始化界面
     */
    protected void setupViews() {
    }

    /**
     * 是否强制竖屏，默认是；视频等页面返回false
     */
    protected boolean forcePortraitScreen() {
        return true;
    }

    /**
     * 不强制竖屏时，是否按应用设置的方向显示，默认是
     */
    protected boolean detectAppOrientation() {
        return true;
    }

    /**
     * 是否需要EventBus，默认不需要
     */
    protected boolean isNeedEventBus() {
        return false;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        // Unchecked cast: a wrong target type fails with ClassCastException at the caller's
        // assignment, and an id missing from the layout returns null.
        return (T) findViewById(id);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws when the same subscriber registers twice, and also when it has no
        // @Subscribe method, so a subclass returning true must declare at least one.
        if (isNeedEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters whatever isNeedEventBus returns, which also removes a subscriber that a
        // subclass registered on its own.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
