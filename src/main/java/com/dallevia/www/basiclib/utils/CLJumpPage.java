/*
 * Starts the pages of the course study module. Every page is hosted by CommonActivity, which gets
 * the page description and an argument bundle, and the two variants add a string flag to that
 * bundle before delegating to jump.
 */
package com.dallevia.www.basiclib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dallevia.www.basiclib.activity.CommonActivity;
import com.dallevia.www.basiclib.bean.CLPageInfo;

/**
 * 打开课程学习模块的页面：都由CommonActivity承载，页面信息放在"PAGE_ARG"，参数放在"BUNDLE_ARG"
 */
public class CLJumpPage {

    public static void jump(Context context, CLPageInfo pageInfo, Bundle bundle) {
        Intent intent = new Intent(context, CommonActivity.class);
        // A null bundle is passed through as a null extra.
        intent.putExtra("BUNDLE_ARG", bundle);
        intent.putExtra("PAGE_ARG", pageInfo);
        context.startActivity(intent);
    }

    /**
     * 打开的页面注册EventBus（EVENT_FLAG为"1"），可以使用标题栏菜单
     */
    public static void jumpWithEvent(Context context, CLPageInfo pageInfo, Bundle bundle) {
        // A null bundle is replaced; otherwise the caller's own bundle is modified.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The flag is a string, so readers must compare with "1", not a boolean.
        bundle.putString("EVENT_FLAG", "1");
        jump(context, pageInfo, bundle);
    }

    /**
     * 打开的页面保持当前的屏幕方向（PORTRAIT_FLAG："0"竖屏，"1"横屏）
     */
    public static void jumpWithScreenOrientation(Context context, CLPageInfo pageInfo, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Only landscape gives "1"; every other orientation value, including undefined, gives "0".
        boolean landscape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        bundle.putString("PORTRAIT_FLAG", landscape ? "1" : "0");
        jump(context, pageInfo, bundle);
    }
}
