/*
 * Base for fragments that page through a list fetched as an RxJava Observable of OperateResult.
 * initData builds one shared Observer and then an IPageStrategy whose load callback checks the
 * network, shows loading states and calls loadData, which subscribes the subclass's requestData
 * stream to that observer. Each result goes through onNext into onDataReceivedNext, which clears
 * mDataList on the first page and picks the empty, has-more or no-more state, before the items are
 * appended. Completion and errors both report back through page.finishLoad. Loads start only after
 * initData, because reloadPage returns early while mObserver is null.
 */
package tellarex.beiwai.com.linecourseorg.base.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.dallevia.www.basiclib.utils.NetworkUtils;
import com.dallevia.www.basiclib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.page.IPageStrategy;
import tellarex.beiwai.com.linecourseorg.base.page.StrategyI;
import tellarex.beiwai.com.linecourseorg.base.rx.TransformUtil;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.widget.StatusView;

import retrofit2.HttpException;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public abstract class BasePageFragment<T> extends BaseFragment {

    /**
     * Paging strategy created in initData or reloadPage; the retry listener, the load callback and
     * the result handlers all call it, so it must exist before any of them run.
     */
    protected IPageStrategy page;
    protected static final int ACTION_REFRESH = 1;
    protected static final int ACTION_LOAD_MORE = 2;

    @BindView(R.id.status_view)
    protected StatusView mStatusView;

    /**
     * Chooses whether retry restarts at the first page (ACTION_REFRESH) or asks for the next one;
     * this class never assigns it after initialisation, so subclasses set it.
     */
    protected int mCurrentAction = ACTION_REFRESH;

    /**
     * True until the first successful completion; it drives the one-time loading view and
     * firstRenderPage, and onDestroy sets it back to true.
     */
    protected boolean isFirstLoad = true;

    protected List<T> mDataList = new ArrayList<>();

    protected Subscription mSubscription;

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        if (mStatusView != null) {
            // Retry repeats the last kind of action: loadPage(true) restarts at the first page,
            // loadPage(false) requests the next.
            mStatusView.setOnRetryListener(retryView -> {
                if (mCurrentAction == ACTION_REFRESH) {
                    page.loadPage(true);
                } else {
                    page.loadPage(false);
                }
            });
        }
    }



    /**
     * Set in onPause and consumed in onResume, both only when ifNeedReloadWhenBack returns true.
     */
    private boolean isNeedReload;

    /**
     * Clearing the flag after use runs doNeedReload at most once per pause/resume cycle.
     */
    private void visibleToUser() {
        if (isNeedReload) {
            doNeedReload();
            isNeedReload = false;
        }
    }

    @Override
    protected void initData() {
        super.initData();

        //加载数据
        mObserver = new Observer<OperateResult<T>>() {
            @Override
            public void onCompleted() {
                // Completion marks the load as successful: onDataSuccessReceived may render the
                // first page, then finishLoad(true) tells the strategy the load has ended.
                Log.i("BasePageFragment", "onCompleted----");
                onDataSuccessReceived();
                page.finishLoad(true);
            }

            @Override
            public void onError(Throwable e) {
                try {
                    Log.i("BasePageFragment", e.getLocalizedMessage());
                    // Only an HTTP 401 shows the no-auth toast and restarts the app; any other
                    // error fails the HttpException cast, and the catch below only logs it.
                    if (((HttpException) e).code() == 401) {
                        ToastUtils.getInstance().showNoAuthFail();
                        BFClassApp.rebootApp();
                    }
                } catch (Exception exception) {
                    Log.i("BasePageFragment", exception.getLocalizedMessage());
                } finally {
                    // The finally block runs on every error path, so loadComplete, the error view,
                    // onDataErrorReceived and finishLoad(false) happen whether or not the cast
                    // succeeded.
                    loadComplete();
                    if (mStatusView != null) {
                        mStatusView.showError();
                    }
                    onDataErrorReceived();
                    page.finishLoad(false);
                }
            }

            @Override
            public void onNext(OperateResult<T> operate) {
                Log.i("BasePageFragment", "onNext----");
                // onDataReceivedNext runs before the append so it can clear mDataList for page
                // one; a refresh therefore replaces the list instead of doubling it.
                if (operate.ok()) {
                    loadComplete();
                    onDataReceivedNext(checkListData(operate));
                    mDataList.addAll(getResultListData(operate));
                    onNextDataReceived();
                } else {
                    if (!TextUtils.isEmpty(operate.getMessage())) {
                        ToastUtils.getInstance().showFail(operate.getMessage());
                    }
                    loadComplete();
                    // The throw inside onNext reaches onError through RxJava's subscriber
                    // wrapping, so a failed OperateResult shares the error view and
                    // finishLoad(false) with transport failures.
                    throw new IllegalArgumentException();
                }
            }
        };

        // The strategy is built after the observer because its load callback subscribes mObserver;
        // loadPage(true) then fetches the first page.
        page = createPageStrategyI();
        page.loadPage(true);
    }

    private IPageStrategy createPageStrategyI() {
        return new StrategyI() {
            @Override
            public void load(int pageIndex, int pageSize) {
                Log.i("BasePageFragment", "pageIndex:" + pageIndex + ";pageSize:" + pageSize);
                if (NetworkUtils.isNetworkConnected(getContext())) {
                    //首次加载第一页时，如果状态视图不为空，则显示加载状态视图
                    if (isFirstLoad && isFirstPage()) {
                        if (mStatusView != null) {
                            mStatusView.showLoading();
                        }
                        initLoading();
                    }
                    //如果需要每次加载都显示加载进度，则在状态视图上显示加载状态
                    if (filterLoading()) {
                        if (mStatusView != null) {
                            mStatusView.showLoading();
                        }
                    }
                    //加载数据
                    loadData(pageIndex, pageSize);

                } else {
                    // When offline, the toast, onNetError, loadComplete and finishLoad(false) all
                    // run first; with pageNeedCache the request is still made through loadData,
                    // otherwise the error view is shown.
                    ToastUtils.getInstance().showNetFail();
                    onNetError();
                    loadComplete();
                    page.finishLoad(false);
                    if (pageNeedCache()) {
                        loadData(pageIndex, pageSize);
                    } else {
                        if (mStatusView != null) {
                            mStatusView.showError();
                        }
                    }
                }
            }
        };
    }


    /**
     * 是否开启本地缓存，默认不开启
     *
     * @return true开启,false不开启
     */
    protected boolean pageNeedCache() {
        return false;
    }

    /**
     * 网络没有连接,默认执行的操作
     */
    protected void onNetError() {

    }

    /**
     * 如果是有布局Id中不是recyclerView，可以自己实现次方法处理数据
     *
     * @param operate 请求结果
     * @return 列表数据
     */
    protected List<T> checkListData(OperateResult<T> operate) {
        return operate.getItems();
    }

    protected List<T> getResultListData(OperateResult<T> operate) {
        return operate.getItems();
    }


    /**
     * 初始首次加载的加载进度
     */
    protected void initLoading() {

    }

    /**
     * 是否在每次加载时都显示StatusView的加载进度
     * 该方法只有在StatusView不为空的情况下才会生效
     * 默认不显示
     *
     * @return true 为显示，false为不显示
     */
    protected boolean filterLoading() {
        return false;
    }

    /**
     * Creates the strategy if initData has not run yet, so this can be called early; the load itself
     * waits for initData, which builds the observer and loads the first page. It always reloads from
     * the first page.
     */
    protected void reloadPage(boolean isShowProgress) {
        if (page == null) {
            page = createPageStrategyI();
        }
        if (mObserver == null) {
            return;
        }
        if (isShowProgress) {
            if (mStatusView != null) {
                mStatusView.showLoading();
            }
        }
        page.loadPage(true);
    }

    protected void reloadPage() {
        reloadPage(false);
    }


    /**
     * 异步请求数据
     *
     * @param pageIndex 当前页数
     * @param pageSize  每页多少
     * @return 请求结果
     */
    protected abstract Observable<OperateResult<T>> requestData(int pageIndex, int pageSize);

    /**
     * observer
     */
    protected Observer mObserver;

    protected void loadData(int pageIndex, int pageSize) {
        Log.i("BasePageFragment", "loadData----");
        // When NetworkUtils.checkProxy reports a proxy, only the bottom tip is shown on the UI
        // thread and the observer is not subscribed.
        if(NetworkUtils.checkProxy(mActivity)){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.getInstance().showBottomTip("请关闭爬虫代理");
                }
            });
        }else{
            // The Subscription is kept so that onDestroy can unsubscribe it; each new load
            // overwrites the previous reference.
            mSubscription = requestData(pageIndex, pageSize)
                    .compose(TransformUtil.defaultSchedulers())
                    .subscribe(mObserver);
        }
    }

    protected abstract void loadComplete();

    protected abstract void onDataHasMore();

    protected abstract void onDataHasNoMore();


    /**
     * 数据加载完成
     */
    protected void onDataSuccessReceived() {
        // firstRenderPage runs on the very first success and again whenever a later load is for
        // the first page, such as a refresh.
        if (isFirstLoad || page.isFirstPage()) {
            firstRenderPage();
        }
        isFirstLoad = false;
    }

    /**
     * 每次数据接收完成
     */
    protected void onNextDataReceived() {

    }

    /**
     * 数据发生错误(包括网络错误，服务器错误)
     */
    protected void onDataErrorReceived() {

    }


    /**
     * 第一次加载数据或刷新加载数据时，可以重写此方法来进行视图的初始化
     */
    protected void firstRenderPage() {

    }

    /**
     * 是否在第一次请求数据且返回数据为空列表时，仍然显示内容View
     * 默认为否
     *
     * @return true 显示内容View
     */
    protected boolean showContentIfEmptyList() {
        return false;
    }

    /**
     * 数据已经请求完成本次为第一页数量为空的情况下，展示空布局
     * 自定义空布局在showCustomEmptyView方法中实现
     *
     * @param mStatusView 状态视图
     */
    protected boolean showCustomEmptyView(StatusView mStatusView) {
        return false;
    }

    /**
     * The threshold of 10 is fixed here and does not depend on the pageSize given to load. An
     * empty first page shows either the content view in the no-more state or the empty view; fewer
     * than 10 items means no more pages; 10 or more means more. For example, 7 items on page 3
     * call onDataHasNoMore and show the content view.
     */
    protected void onDataReceivedNext(List<T> results) {
        if (page.isFirstPage()) {
            mDataList.clear();
        }
        if (page.isFirstPage() && results.size() == 0) {
            if (showContentIfEmptyList()) {
                onDataHasNoMore();
                if (mStatusView != null) {
                    mStatusView.showContent();
                }
            } else if (mStatusView != null && !showCustomEmptyView(mStatusView)) {
                mStatusView.showEmpty();
            }

        } else if (results.size() < 10) {
            onDataHasNoMore();
            if (mStatusView != null) {
                mStatusView.showContent();
            }
        } else {
            onDataHasMore();
            if (mStatusView != null) {
                mStatusView.showContent();
            }
        }
    }

    /**
     * 是否需要在返回时进行数据重新加载，对应的生命周期
     * onPause onResume ,默认不进行重新加载
     *
     * @return true 需要重新加载
     */
    protected boolean ifNeedReloadWhenBack() {
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (ifNeedReloadWhenBack()) {
            visibleToUser();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ifNeedReloadWhenBack()) {
            isNeedReload = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting isFirstLoad makes the next first load show the loading state again;
        // unsubscribing stops pending results from reaching this fragment.
        isFirstLoad = true;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    protected void doNeedReload() {

    }


}
