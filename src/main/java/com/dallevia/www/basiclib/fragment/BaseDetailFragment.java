/*
 * Drives a detail page through a single request and switches its status view between loading,
 * content, empty and error. initData runs a proxy check and then loadData, which builds a
 * subscriber, checks connectivity, shows loading and subscribes to the subclass's requestData with
 * work on an io thread and callbacks on the main thread. Each result goes through handleResult,
 * which renders the container, shows the empty view, or throws so the failure reaches onError and
 * the error view. The subscriber field is rebuilt on every load, and mSubscription keeps the
 * latest request so onStop can cancel it.
 */
package com.dallevia.www.basiclib.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.OperateResult;
import com.dallevia.www.basiclib.rx.ProgressSubscriber;
import com.dallevia.www.basiclib.rx.TransformUtil;
import com.dallevia.www.basiclib.utils.NetworkUtils;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.basiclib.widget.StatusView;

import retrofit2.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 详情页基类：请求一次数据，按结果在加载中、内容、空、错误几种状态间切换；
 * 子类的内容布局放进detailContainer
 */
public abstract class BaseDetailFragment<T> extends BaseFragment {

    /**
     * Assigned in initWidget, so it stays null until the views exist; onDataErrorReceived checks
     * for that.
     */
    protected StatusView mStatusView;
    protected FrameLayout detailContainer;
    protected View container;
    /**
     * Replaced with a new instance at the start of every loadData, because an Rx subscriber cannot
     * be reused once it has been unsubscribed.
     */
    protected Subscriber<OperateResult<T>> subscriber;
    /**
     * Only the most recent request is kept here; onStop cancels whatever it points to.
     */
    private Subscription mSubscription;

    /**
     * Set to false only by onDataSuccessReceived, so a page that has only failed, been cancelled
     * or gone offline still reports a first load.
     */
    protected boolean isFirstLoad = true;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.cl_fragment_detail;
    }

    @Override
    protected void initWidget(View rootView) {
        super.initWidget(rootView);
        mStatusView = $(R.id.status_view);
        detailContainer = $(R.id.detailContainer);
        // Retry goes straight to loadData, so the proxy check in initData is not repeated on
        // retry.
        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });
        // Added before the subclass's initWidget looks its views up through $, which searches
        // the whole root view.
        container = LayoutInflater.from(getContext()).inflate(setContainerLayoutId(), detailContainer, false);
        // The container is inflated with detailContainer as parent but not attached, so it gets
        // that parent's layout params, and is then added explicitly.
        detailContainer.addView(container);
    }

    @Override
    protected void initData() {
        super.initData();
        // With a proxy detected no request is made and the status view keeps its state.
        if (NetworkUtils.checkProxy(mActivity)) {
            // The tip is posted to the UI thread so it also works when initData is not called on
            // the main thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.getInstance().showBottomTip("请关闭爬虫代理");
                }
            });
            return;
        }
        loadData(true);
    }

    private void loadData(boolean showLoading) {
        // Pages that need no network get the plain subscriber, with no progress dialog and no
        // toasts.
        if (isNeedNetwork()) {
            createSubscriber();
        } else {
            createNoNetworkSubscriber();
        }
        // Offline case: the subscriber has already been built but is never subscribed, so
        // isFirstLoad and the content stay as they are and only the error view shows.
        if (isNeedNetwork() && !NetworkUtils.isNetworkConnected(getContext())) {
            ToastUtils.getInstance().showNetFail();
            mStatusView.showError();
            return;
        }
        // With showLoading false the current view stays visible while the request runs, for
        // example for a refresh over content that is already shown.
        if (isNeedNetwork() && showLoading) {
            mStatusView.showLoading();
        }
        // If the subscriber is a ProgressSubscriber, it gets the callbacks on the main thread, so
        // it can touch views in every callback.
        mSubscription = requestData()
                .compose(TransformUtil.<OperateResult<T>>defaultSchedulers())
                .subscribe(subscriber);
    }

    protected void reloadPage() {
        loadData(true);
    }

    /**
     * Lets a subclass reload without replacing its current content with the loading view.
     */
    protected void reloadPage(boolean showLoading) {
        loadData(showLoading);
    }

    /**
     * 不需要请求时使用：发出code为997的结果，按成功显示内容
     */
    protected Observable noRequestOb() {
        // The result carries code 997 and no data set here, so renderContainer must cope with a
        // result that has no payload.
        OperateResult instance = OperateResult.getInstance();
        instance.setCode(997);
        return Observable.just(instance);
    }

    protected abstract Observable<OperateResult<T>> requestData();

    protected abstract int setContainerLayoutId();

    protected abstract void renderContainer(OperateResult<T> data);

    private void createSubscriber() {
        // The fragment is passed in, so the ProgressSubscriber is tied to this page.
        subscriber = new ProgressSubscriber<OperateResult<T>>(this) {
            @Override
            public void onCompleted() {
                // Completion comes only after every onNext has run without throwing, so reaching
                // onDataSuccessReceived means the result was rendered or shown as empty.
                super.onCompleted();
                onDataSuccessReceived();
            }

            @Override
            public void onError(Throwable e) {
                Log.e("BaseDetailFragment", String.valueOf(e.getLocalizedMessage()));
                // A 401 gets an extra authorisation toast, and then the same error view as any
                // other failure.
                if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                    ToastUtils.getInstance().showNoAuthFail();
                }
                onDataErrorReceived();
            }

            @Override
            public void onNext(OperateResult<T> operateResult) {
                // The server message is shown for every result that is not ok(), including 998.
                // For example, code 998 with a message gives both the toast and the empty view.
                if (!operateResult.ok() && !TextUtils.isEmpty(operateResult.getMsg())) {
                    ToastUtils.getInstance().showBottomTip(operateResult.getMsg());
                }
                handleResult(operateResult);
            }
        };
    }

    /**
     * 不需要网络时使用：结果处理相同，但没有加载框和提示
     */
    private void createNoNetworkSubscriber() {
        subscriber = new Subscriber<OperateResult<T>>() {
            @Override
            public void onCompleted() {
                onDataSuccessReceived();
            }

            @Override
            public void onError(Throwable e) {
                Log.e("BaseDetailFragment", String.valueOf(e.getLocalizedMessage()));
                onDataErrorReceived();
            }

            @Override
            public void onNext(OperateResult<T> operateResult) {
                handleResult(operateResult);
            }
        };
    }

    /**
     * 成功时显示内容；998表示空，997按成功显示，其他失败码走onError显示错误页
     */
    private void handleResult(OperateResult<T> operateResult) {
        // Code 997 (from noRequestOb) is rendered exactly like a successful result.
        if (operateResult.ok() || operateResult.getCode() == 997) {
            onDataReceivedNext(operateResult);
        } else if (operateResult.getCode() == 998) {
            mStatusView.showEmpty();
        } else {
            // Rx 1 subscribe wraps the subscriber so that an exception thrown from onNext is
            // passed to onError. That is how an unknown code ends on the error view without
            // onCompleted running.
            throw new IllegalArgumentException("code " + operateResult.getCode());
        }
    }

    /**
     * Subclasses that override this must still call renderContainer and showContent, or the status
     * view stays on loading.
     */
    protected void onDataReceivedNext(OperateResult<T> operateResult) {
        renderContainer(operateResult);
        mStatusView.showContent();
    }

    /**
     * 只在完成时调用，出错后isFirstLoad仍为true
     */
    protected void onDataSuccessReceived() {
        isFirstLoad = false;
    }

    protected void onDataErrorReceived() {
        // Guards calls that arrive before initWidget has found the status view.
        if (mStatusView != null) {
            mStatusView.showError();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A request still running when the page stops delivers nothing; the page reloads itself.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            // Once unsubscribed, neither onCompleted nor onError runs, so isFirstLoad stays
            // unchanged and the status view keeps whatever it showed.
            mSubscription.unsubscribe();
        }
    }

    /**
     * 是否需要网络，默认需要
     */
    protected boolean isNeedNetwork() {
        // When overridden to false, loadData skips the connectivity check and the loading view,
        // and uses the subscriber without toasts.
        return true;
    }
}
