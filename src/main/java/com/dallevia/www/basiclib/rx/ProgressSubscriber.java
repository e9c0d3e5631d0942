/*
 * Rx subscriber that ties a request to a loading dialog and toasts. onStart cancels the request
 * when there is no network or a proxy is detected; onNext, onCompleted and onError close the
 * dialog and report results. The activity is held softly, and each callback first checks it,
 * unsubscribing and skipping UI work once it is gone, destroyed or finishing.
 */
package com.dallevia.www.basiclib.rx;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.OperateResult;
import com.dallevia.www.basiclib.fragment.BaseFragment;
import com.dallevia.www.basiclib.utils.NetworkUtils;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.basiclib.view.IView;
import com.dallevia.www.basiclib.widget.LoadingDialog;

import java.lang.ref.SoftReference;

import retrofit2.HttpException;

import rx.Subscriber;

/**
 * Rx 请求回调
 */
public class ProgressSubscriber<T> extends Subscriber<T> {
    /**
     * A soft reference, so a pending request does not keep the activity from being collected.
     */
    private SoftReference<AppCompatActivity> mActivity;
    private Context mContext;

    private LoadingDialog mLoadingDialog;

    /**
     * An IView that is neither a BaseFragment nor an AppCompatActivity leaves mActivity null, so
     * no dialog is made and every callback skips its UI work.
     */
    public ProgressSubscriber(IView iv, Context context) {
        mContext = context;
        if (iv instanceof BaseFragment) {
            mActivity = new SoftReference<>((AppCompatActivity) ((BaseFragment) iv).getmActivity());
        } else if (iv instanceof AppCompatActivity) {
            mActivity = new SoftReference<>((AppCompatActivity) iv);
        }
        initDialog();
    }

    public ProgressSubscriber(AppCompatActivity activity) {
        mContext = activity;
        mActivity = new SoftReference<>(activity);
        initDialog();
    }

    public ProgressSubscriber(BaseFragment fragment) {
        mContext = fragment.getmActivity();
        mActivity = new SoftReference<>((AppCompatActivity) fragment.getmActivity());
        initDialog();
    }

    /**
     * mLoadingDialog stays null when no live activity exists, which is why later calls check it.
     */
    private void initDialog() {
        if (mActivity != null && mActivity.get() != null)
            mLoadingDialog = new LoadingDialog(mActivity.get());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unsubscribing here, in onStart, cancels the request before it is sent; only a toast is
        // shown.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            reset();
            ToastUtils.getInstance().showNetFail();
        } else if (NetworkUtils.checkProxy(mContext)) {
            reset();
            ToastUtils.getInstance().showBottomTip("请关闭爬虫代理");
        }

    }

    /**
     * Guarded so a repeat call on an already-cancelled subscriber does nothing.
     */
    protected void reset() {
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }

    /**
     * Not called automatically; the caller decides whether the dialog appears.
     */
    public void showDialog() {
        if (validContext()) {
            return;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.showDialog();
        }
    }

    @Override
    public void onCompleted() {
        if (validContext()) {
            return;
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            // 打印错误信息
            Log.e("onError", "onError:" + e.getMessage());
        } catch (Exception es) {
        } finally {
            // The return inside finally ends onError quietly whenever the activity is gone.
            if (validContext()) {
                return;
            }
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // An HTTP 401 response gets the no-auth toast; an error whose message is "401" gets
            // the login-input toast; everything else gets the generic server failure toast.
            if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                ToastUtils.getInstance().showNoAuthFail();
            } else if ("401".equals(e) || "401".equals(e.getMessage())) {
                ToastUtils.getInstance().showFail(R.string.login_input_error);
            } else {
                ToastUtils.getInstance().showServerFail();
            }
        }
    }

    /**
     * Returns true when the UI cannot be used: no reference, collected, destroyed or finishing.
     * Callers return early on true.
     */
    private boolean validContext() {
        if (mActivity == null) {
            return true;
        }

        Activity activity = mActivity.get();
        if (activity != null && (!activity.isDestroyed() && !activity.isFinishing())) {
            return false;
        }

        // Unsubscribe if invalid context.
        if (!isUnsubscribed()) {
            unsubscribe();
        }
        return true;
    }

    @Override
    public void onNext(T t) {
        try {
            // The message toast comes before the activity check, so it is shown even after the
            // activity has gone.
            if (t instanceof OperateResult) {
                OperateResult result = (OperateResult) t;
                String tip = result.getMsg();
                if (!TextUtils.isEmpty(tip)) {
                    ToastUtils.getInstance().showBottomTip(tip);
                }
            }

            if (validContext()) {
                return;
            }
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Needs a dialog from initDialog; it changes the loading text in place.
     */
    public void setText(int resId) {
        mLoadingDialog.setDialogText(resId);
    }
}
