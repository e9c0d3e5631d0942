/*
 * Pairs an RxJava subscriber with a loading dialog tied to the calling screen's activity, held
 * through a SoftReference. onStart cancels the subscription when there is no network or a proxy is
 * detected. The caller shows the dialog through showDialog, and onNext, onCompleted and onError
 * hide it. Each of these first checks through validContext that the activity still exists; if it
 * does not, the subscriber unsubscribes and skips the UI work. Errors end in a shared toast, and
 * an HTTP 401 also restarts the app.
 */
package tellarex.beiwai.com.linecourseorg.base.rx;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dallevia.www.basiclib.utils.NetworkUtils;
import com.dallevia.www.basiclib.utils.ToastUtils;

import java.lang.ref.SoftReference;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.activity.BaseActivity;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.view.IView;
import com.dallevia.www.basiclib.widget.LoadingDialog;

import retrofit2.HttpException;

import rx.Subscriber;

/**
 * 提供加载框，可通过showDialog显示
 * 在Http请求结束是，关闭加载框
 * 调用者自己对请求数据进行处理
 */
public class ProgressSubscriber<T> extends Subscriber<T> {
    private LoadingDialog mLoadingDialog;
    /**
     * The application context lets the network checks in onStart work without a live activity.
     */
    private Context mContext = BFClassApp.getInstance();

    private SoftReference<BaseActivity> mActivity;

    /**
     * A view that is neither BaseFragment nor BaseActivity leaves mActivity null, and the later
     * validContext calls then treat the screen as gone.
     */
    public ProgressSubscriber(IView view) {
        if (view instanceof BaseFragment) {
            mActivity = new SoftReference<>((BaseActivity) ((BaseFragment) view).getmActivity());
        } else if (view instanceof BaseActivity) {
            mActivity = new SoftReference<>((BaseActivity) view);
        }
        initDialog();
    }

    public ProgressSubscriber(BaseActivity activity) {
        mActivity = new SoftReference<>(activity);
        initDialog();
    }

    public ProgressSubscriber(BaseFragment fragment) {
        mActivity = new SoftReference<>((BaseActivity) fragment.getmActivity());
        initDialog();
    }

    /**
     * The dialog is only created if the activity is alive at construction; otherwise it stays null
     * and every later use is skipped by null checks.
     */
    private void initDialog() {
        if (mActivity != null && mActivity.get() != null) {
            mLoadingDialog = new LoadingDialog(mActivity.get());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Unsubscribing before the request runs stops later callbacks, so only the toast reports
        // the problem.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            reset();
            ToastUtils.getInstance().showNetFail();
        } else if (NetworkUtils.checkProxy(mContext)) {
            reset();
            ToastUtils.getInstance().showBottomTip("请关闭爬虫代理");
        }
    }

    protected void reset() {
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }


    /*
       显示原始加载界面
     */
    public void showDialog() {
        // validContext returns true when the activity is gone, so a true result means do nothing.
        if (validContext()) {
            return;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.showDialog();
        }
    }

    /**
     * 隐藏
     */
    @Override
    public void onCompleted() {
        if (validContext()) {
            return;
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 对错误进行统一处理
     * 隐藏ProgressDialog
     *
     * @param e e
     */
    @Override
    public void onError(Throwable e) {
        try {

            Log.e("onError", "onError:" + e.getMessage());

            // rebootApp runs before the finally block; the toast below still appears only if the
            // activity passes validContext.
            if ((e instanceof HttpException) && ((HttpException) e).code() == 401) {
                BFClassApp.rebootApp();
            }


        } catch (Exception ex) {

        } finally {

            if (validContext()) {
                return;
            }

            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                ToastUtils.getInstance().showNoAuthFail();
            } else if ("401".equals(e)||"401".equals(e.getMessage())) {
                ToastUtils.getInstance().showFail(R.string.login_input_error);
            } else {
                ToastUtils.getInstance().showServerFail();
            }
        }

    }

    /**
     * Returns true when the activity is null, destroyed or finishing, and in that case also
     * unsubscribes so that no further items arrive.
     */
    private boolean validContext() {
        Activity activity = mActivity == null ? null : mActivity.get();
        if (null == activity || activity.isDestroyed() || activity.isFinishing()) {
            if (!isUnsubscribed()) {
                unsubscribe();
            }
            return true;
        }

        return false;
    }

    @Override
    public void onNext(T result) {
        try {
            // The message toast comes before the activity check, so it appears even after the
            // screen has closed.
            if (result instanceof OperateResult) {
                String message = ((OperateResult) result).getMessage();
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.getInstance().showBottomTip(message);
                }
            }

            if (validContext()) {
                return;
            }

            // The dialog is hidden on the first item, so with a stream of several items it does
            // not stay up until completion.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    public void setText(int text) {
        // mLoadingDialog is null when the activity was gone at construction, so call this only
        // when it was alive.
        mLoadingDialog.setDialogText(text);
    }
}
