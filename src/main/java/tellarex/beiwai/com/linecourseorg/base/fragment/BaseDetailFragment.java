/*
 * Base fragment that loads one result through an RxJava observable and switches a status view
 * between loading, content, empty and error. The subclass supplies the content layout (inflated
 * into the detail container), the request observable, and renderContainer. initData starts the
 * first load unless a proxy is detected; retry and reloadPage run the same load. Each load builds
 * a fresh subscriber, chosen by isNeedNetwork, whose result codes decide which state is shown.
 * onStop cancels a running request.
 */
package tellarex.beiwai.com.linecourseorg.base.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dallevia.www.basiclib.utils.NetworkUtils;
import com.dallevia.www.basiclib.utils.ToastUtils;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.rx.ProgressSubscriber;
import tellarex.beiwai.com.linecourseorg.base.rx.TransformUtil;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import com.dallevia.www.basiclib.utils.PrefUtils;
import tellarex.beiwai.com.linecourseorg.widget.StatusView;

import retrofit2.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * desc   :该基础页面包含数据获取成功时不同页面(status-view)跳转显示
 */
public abstract class BaseDetailFragment<T> extends BaseFragment {

    @BindView(R.id.status_view)
    protected StatusView mStatusView;//根布局
    @BindView(R.id.detailContainer)
    protected FrameLayout detailContainer;//内容填充布局

    protected View container;
    protected Subscriber<OperateResult<T>> subscriber;
    private Subscription mSubscription;

    /**
     * Cleared once the first load completes without error.
     */
    protected boolean isFirstLoad = true;
    @Override
    protected int setLayoutResourceId() {
        return R.layout.base_fragment_detail;
    }



    @Override
    protected void initData() {
        super.initData();
        // When a proxy is detected, a tip is shown and no request is made.
        if (NetworkUtils.checkProxy(mActivity)) {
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
        // A new subscriber is built each time, because a finished or unsubscribed one cannot be
        // reused.
        if (isNeedNetwork())
            createSubscriber();
        else
            createNoNetworkSubscriber();
        // For a network-bound page that is offline, the fresh subscriber is dropped, no request
        // goes out, and the error view shows, so retry can start over.
        if (isNeedNetwork() && !NetworkUtils.isNetworkConnected(getContext())) {
            if (!subscriber.isUnsubscribed()) {
                subscriber.unsubscribe();
            }
            ToastUtils.getInstance().showNetFail();
            mStatusView.showError();
        } else if (!isNeedNetwork()) {
            mSubscription = requestData()
                    .compose(TransformUtil.defaultSchedulers())
                    .subscribe(subscriber);
        } else {
            // Passing showLoading as false keeps the current view up while data refreshes, as
            // reloadPage(false) does.
            if (showLoading)
                mStatusView.showLoading();
            mSubscription = requestData()
                    .compose(TransformUtil.defaultSchedulers())
                    .subscribe(subscriber);
        }
    }


    protected void reloadPage() {
        loadData(true);
    }

    protected void reloadPage(boolean show) {
        loadData(show);
    }

    @Override
    protected void initWidget(View mContentView) {
        super.initWidget(mContentView);
        mStatusView.setOnRetryListener(v -> {
            loadData(true);
        });
        // The container is inflated with no parent and then added under detailContainer inside the
        // status view.
        container = LayoutInflater.from(getContext()).inflate(setContainerLayoutId(), null, false);
        detailContainer.addView(container);
        // Binding against mStatusView lets subclass fields reach views inside the inflated
        // container.
        reBindView();
    }

    /**
     * Emits a result with code 997, which both subscribers render like a success; used by pages
     * that make no request.
     */
    protected Observable noRequestOb(){
        OperateResult instance = OperateResult.getInstance();
        instance.setCode(997);
        return Observable.just(instance);
    }


    protected abstract Observable<OperateResult<T>> requestData();

    protected abstract int setContainerLayoutId();

    protected abstract void renderContainer(OperateResult<T> data);

    private void createSubscriber() {
        subscriber = new ProgressSubscriber<OperateResult<T>>(this) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                onDataSuccessReceived();
            }

            @Override
            public void onError(Throwable e) {
                try {
                    // getLocalizedMessage may return null, which Log.e rejects; the catch absorbs
                    // that, and finally still shows the error view.
                    Log.e("BaseDetailFragment", e.getLocalizedMessage());
                    // An HTTP 401 shows an auth tip and reboots the app before the error view
                    // appears.
                    if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                        ToastUtils.getInstance().showNoAuthFail();
                        BFClassApp.rebootApp();
                    }
                } catch (Exception ex) {
                } finally {
                    onDataErrorReceived();
                }
            }

            @Override
            public void onNext(OperateResult<T> operateResult) {
                if (!operateResult.ok()) {
                    // Code -1 with TOKEN in the message marks the user as logged out and clears
                    // cookies.
                    if (operateResult.getCode() == -1
                            && operateResult.getMessage().contains("TOKEN")) {
                        PrefUtils.putBoolean(BFClassApp.getInstance(), "isLogin", false);
                        BFClassApp.clearCookies();
                    }

                    if (!TextUtils.isEmpty(operateResult.getMessage())) {
                        // The server's token-invalid text is replaced with the app's own string;
                        // any other message is shown as is.
                        if(getString(R.string.token_invalid_server).equals(operateResult.getMessage())){
                            ToastUtils.getInstance().showBottomTip(R.string.token_invalid);
                        }else{
                            ToastUtils.getInstance().showBottomTip(operateResult.getMessage());
                        }
                    }
                    // Code 998 shows the empty view and 997 is rendered like a success. Any other
                    // failing code throws, which RxJava routes to onError and so to the error
                    // view.
                    if (operateResult.getCode() == 998) {
                        mStatusView.showEmpty();
                    } else if (operateResult.getCode() == 997){
                        onDataReceivedNext(operateResult);
                    } else {
                        throw new IllegalArgumentException();
                    }

                    return;
                }
                onDataReceivedNext(operateResult);
            }
        };

    }

    /**
     * Default success path: render the data, then reveal the content view; subclasses may override
     * it.
     */
    protected void onDataReceivedNext(OperateResult<T> operateResult) {
        renderContainer(operateResult);
        mStatusView.showContent();

    }

    protected void onDataSuccessReceived() {
        isFirstLoad = false;
    }

    private void reBindView() {
        unbinder = ButterKnife.bind(this, mStatusView);
    }

    private void createNoNetworkSubscriber() {
        // Handles result codes the same way as the network subscriber, but without the progress
        // wrapper, auth checks or toasts.
        subscriber = new Subscriber<OperateResult<T>>() {
            @Override
            public void onCompleted() {
                onDataSuccessReceived();
            }

            @Override
            public void onError(Throwable e) {
                try {
                    Log.e("BaseDetailFragment", e.getLocalizedMessage());
                } catch (Exception ex) {
                } finally {
                    onDataErrorReceived();
                }
            }

            @Override
            public void onNext(OperateResult<T> operateResult) {
                if (!operateResult.ok()) {
                    if (operateResult.getCode() == 998) {
                        mStatusView.showEmpty();
                    } else if (operateResult.getCode() == 997){
                        onDataReceivedNext(operateResult);
                    } else {
                        throw new IllegalArgumentException();
                    }

                    return;
                }
                onDataReceivedNext(operateResult);
            }
        };
    }

    protected void onDataErrorReceived() {
        // mStatusView is null once the bindings are cleared, so a late error is ignored.
        if (mStatusView != null)
            mStatusView.showError();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels an in-flight request so that no callback touches the views after the fragment
        // stops.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    // Fragment是不是需要网络 默认需要网络
    protected boolean isNeedNetwork() {
        // Pages that return false skip the connectivity check and the loading view.
        return true;
    }

}
