/*
 * Keeps one process-wide reference to the running application, set in onCreate, so code without a
 * Context can reach it and the network client a concrete subclass supplies. The static helper
 * resets a stored preference through that reference.
 */
package com.dallevia.www.basiclib;

import android.app.Application;

import com.dallevia.www.basiclib.utils.PrefUtils;

import okhttp3.OkHttpClient;

/**
 * Application基类：保存全局实例，由具体应用提供共享的OkHttpClient
 */
public abstract class BaseApp extends Application {

    protected static BaseApp mInstance;

    /**
     * Returns null until onCreate has run.
     */
    public static BaseApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so everything the subclass starts in its onCreate can already reach the
        // application through getInstance.
        mInstance = this;
    }

    /**
     * 整个应用共用的网络客户端
     */
    public abstract OkHttpClient getOkHttpClient();

    /**
     * 清除最近学习的课程（课程学习页写入的LAST_LEARN_COURSE）
     */
    public static void clearLastLearnCourse() {
        // Uses the static reference as the Context, so this must only be called after the
        // application's onCreate.
        PrefUtils.putString(mInstance, "LAST_LEARN_COURSE", "");
    }
}
