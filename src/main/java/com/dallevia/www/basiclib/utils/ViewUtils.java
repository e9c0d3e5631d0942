/*
 * Small view helpers: a click debouncer shared by the whole process, a dp-to-pixel conversion,
 * reflective creation of fragments, and the navigation-bar height measured from the activity's
 * default display.
 */
package com.dallevia.www.basiclib.utils;

import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * 视图相关工具类
 */
public class ViewUtils {

    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * Shared by every caller of isFastDoubleClick, so two different buttons pressed within the
     * interval also count as a double click; 0 means no click has been recorded yet.
     */
    private static long lastClickTime;

    /**
     * 防止重复点击：距上一次点击不足500毫秒时返回true；同一时刻的再次调用（同一次点击里查两次）不算重复
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now > lastClickTime && now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        // Only accepted clicks move the timestamp: clicks at 1000, 1300 and 1600 ms give false,
        // true, false, because the third is measured from 1000.
        lastClickTime = now;
        return false;
    }

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * 根据Fragment类创建实例，类必须有公开的无参构造方法
     */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F createFragment(Class<?> clazz) {
        try {
            return (F) clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create fragment " + clazz, e);
        }
    }

    /**
     * 虚拟按键（导航栏）的高度，没有时为0
     */
    public static int getVirtualkeyHeight(FragmentActivity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
