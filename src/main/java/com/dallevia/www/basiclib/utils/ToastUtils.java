/*
 * Process-wide singleton that shows app-styled toasts. init must run before getInstance, which
 * otherwise returns null; it stores the context in a static field. One lazily created CustomToast
 * is reused by every show method, and each method resets its gravity, image and message before
 * showing it, so nothing carries over from an earlier call. Firework tips build a new
 * FireworkToast each time instead.
 */
package com.dallevia.www.basiclib.utils;

import android.content.Context;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.widget.CustomToast;
import com.dallevia.www.basiclib.widget.FireworkToast;

public class ToastUtils {

    /**
     * Set only by init; calling init again replaces the instance and drops its cached toast.
     */
    private static ToastUtils mInstance;
    private static Context mContext;
    /**
     * Created on first use and kept for the life of the instance.
     */
    private CustomToast mToast;
    private FireworkToast fireworkToast;

    public static  ToastUtils getInstance() {
        return mInstance;
    }

    public static void init(Context context) {
        mInstance = new ToastUtils(context);
    }

    private ToastUtils(Context context) {
        mContext = context;
    }

    private void getToastInstance() {
        if (mToast == null) {
            mToast = new CustomToast(mContext);
        }
    }

    public void showFireworkTip(String alignMsg) {
        // A fresh FireworkToast on every call; the field only holds the most recent one.
        fireworkToast = new FireworkToast(mContext);
        fireworkToast.setTopGravity();
        fireworkToast.setMessage(alignMsg);
        fireworkToast.show();
    }

    public void showFail(String message) {
        getToastInstance();
        mToast.setTopGravity();
        // All the fail variants share the top gravity and differ only in image and message.
        mToast.setToastImg(R.mipmap.cl_fail);
        mToast.setMessage(message);
        mToast.show();
    }
    public void showFail(int errorId) {
        getToastInstance();
        mToast.setTopGravity();
        mToast.setToastImg(R.mipmap.cl_fail);
        mToast.setMessage(errorId);
        mToast.show();
    }

    public void showNoAuthFail() {
        getToastInstance();
        mToast.setTopGravity();
        mToast.setMessage(R.string.no_auth);
        mToast.setToastImg(R.mipmap.cl_net_busy_fail);
        mToast.show();
    }

    public void showNetFail() {
        getToastInstance();
        mToast.setTopGravity();
        mToast.setMessage(R.string.no_network);
        mToast.setToastImg(R.mipmap.cl_network_fail);
        mToast.show();
    }

    public void showServerFail() {
        getToastInstance();
        mToast.setTopGravity();
        mToast.setMessage(R.string.busy_network);
        mToast.setToastImg(R.mipmap.cl_net_busy_fail);
        mToast.show();
    }

    public void showBottomTip(int messageId) {
        getToastInstance();
        // Bottom gravity is the only thing that separates these tips from the showTopTip pair.
        mToast.setBottomGravity();
        mToast.setMessage(messageId);
        mToast.setToastImg(R.mipmap.cl_tip);
        mToast.show();
    }

    public void showBottomTip(String message) {
        getToastInstance();
        mToast.setBottomGravity();
        mToast.setMessage(message);
        mToast.setToastImg(R.mipmap.cl_tip);
        mToast.show();
    }

    public void showTopTip(int messageId) {
        getToastInstance();
        mToast.setTopGravity();
        mToast.setToastImg(R.mipmap.cl_tip);
        mToast.setMessage(messageId);
        mToast.show();
    }

    public void showTopTip(String message) {
        getToastInstance();
        mToast.setTopGravity();
        mToast.setToastImg(R.mipmap.cl_tip);
        mToast.setMessage(message);
        mToast.show();
    }
}
