/*
 * Paged-loading base fragment: initData builds one RxJava Observer and a page strategy, then asks
 * for the first page. The strategy's load callback checks connectivity, shows loading on the very
 * first request, and calls loadData, which subscribes the subclass's requestData observable with
 * the shared observer. On each result the observer ends the spinner through loadComplete, decides
 * empty, more or no-more state, appends items to mDataList and calls onNextDataReceived;
 * completion or error reports back to the strategy through finishLoad. mCurrentAction, isFirstLoad
 * and mDataList are shared between these callbacks and subclasses.
 */
package com.dallevia.www.basiclib.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.OperateResult;
import com.dallevia.www.basiclib.page.IPageStrategy;
import com.dallevia.www.basiclib.page.StrategyI;
import com.dallevia.www.basiclib.rx.TransformUtil;
import com.dallevia.www.basiclib.utils.NetworkUtils;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.basiclib.widget.StatusView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * 有分页的fragment基类
 */

public abstract class BasePageFragment<T> extends BaseFragment {

  protected static final int ACTION_REFRESH = 1;
  protected static final int ACTION_LOAD_MORE = 2;


  protected StatusView mStatusView;
  /**
   * Set in onPause and consumed once in onResume, both only when ifNeedReloadWhenBack returns
   * true.
   */
  private boolean isNeedReload;
  protected Subscription mSubscription;
  protected Observer mObserver;
  protected IPageStrategy page;
  protected int mCurrentAction = ACTION_REFRESH;
  protected boolean isFirstLoad = true;


  protected List<T> mDataList = new ArrayList<>();

  @Override
  protected void initWidget(View rootView) {
    super.initWidget(rootView);
    mStatusView = $(R.id.status_view);
    if (mStatusView != null) {
      mStatusView.setOnRetryListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Retry repeats the last recorded action: the first page after a refresh, the next page
          // after a load-more.
          if (mCurrentAction == BasePageFragment.ACTION_REFRESH) {
            page.loadPage(true);
          } else {
            page.loadPage(false);
          }
        }
      });
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (ifNeedReloadWhenBack())
      visibleToUser();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (ifNeedReloadWhenBack())
      isNeedReload = true;

  }

  @Override
  public void onStop() {
    super.onStop();
  }

  protected boolean filterLoading() {
    return false;
  }

  protected boolean ifNeedReloadWhenBack() {
    return false;
  }


  private void visibleToUser() {
    if (isNeedReload) {
      doNeedReload();
      isNeedReload = false;
    }
  }

  protected void doNeedReload() {
  }

  protected void initLoading() {
  }

  protected void firstRenderPage() {
  }

  protected boolean pageNeedCache() {
    return false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    isFirstLoad = true;
    // Cancels a request still in flight so the observer does not fire after destroy.
    if (mSubscription != null && !mSubscription.isUnsubscribed()) {
      mSubscription.unsubscribe();
    }

  }

  protected abstract void loadComplete();

  protected abstract Observable<OperateResult<T>> requestData(int currentPageIndex, int pageSize);

  /**
   * 网络错误触发，比如停止了转圈，显示错误状态之类的
   */
  protected void onNetError() {
  }

  /**
   * 请求出错，触发错误方法
   */
  protected void onDataErrorReceived() {
  }

  /**
   * 没有更多数据时触发
   */
  protected abstract void onDataHasNoMore();

  protected abstract void onDataHasMore();

  /**
   * 当完成一次切换页的时候触发
   */
  protected void onNextDataReceived() {

  }

  /**
   * 列表数据这成功时要做的事
   */
  protected void onDataReceivedNext(List<T> list) {
    // On the first page the old items are cleared before onNext appends the new list, so a refresh
    // replaces the data instead of extending it.
    if (page.isFirstPage())
      mDataList.clear();
    if (page.isFirstPage() && list.size() == 0) {//第一页是空
      // With an empty first page, true shows the content with the no-more footer; otherwise
      // showCustomEmptyView gets first chance and the default empty view is used when it returns
      // false.
      if (showContentIfEmptyList())
      {
        onDataHasNoMore();
        if (mStatusView != null) {
          mStatusView.showContent();
        }
      } else {
        if (mStatusView != null) {

          if (!showCustomEmptyView(mStatusView)) {
            mStatusView.showEmpty();
          }

        }
      }
    } else {
      //根据返回结果条数来确定还有无更多数据
      if (list.size() < 20) {
        // Fewer than 20 items marks the last page: 20 items calls onDataHasMore, 19 calls
        // onDataHasNoMore, and an empty later page also lands here.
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
  }

  /**
   * 定制空结果的策略
   */
  protected boolean showContentIfEmptyList() {
    return false;
  }

  protected boolean showCustomEmptyView(StatusView mStatusView) {
    return false;
  }

  /**
   * 数据请求成功完成时调用
   */
  protected void onDataSuccessReceived() {
    // True on the first successful load and on every first-page reload, so firstRenderPage runs
    // for refreshes too.
    if (isFirstLoad || page.isFirstPage()) //第一次返回 和 下拉刷新都要重绘页面
    {
      firstRenderPage();
    }
    isFirstLoad = false;
  }


  @Override
  protected void initData() {
    super.initData();

    // A single observer instance serves every request; each loadData call subscribes it again.
    mObserver = new Observer<OperateResult<T>>() {

      @Override
      public void onCompleted() {
        Log.i("BasePageFragment", "onCompleted----");
        onDataSuccessReceived();
        // Reached only when onNext finished without throwing.
        page.finishLoad(true);
      }

      @Override
      public void onError(Throwable e) {
        try {
          Log.i("BasePageFragment", e.getLocalizedMessage());
        } catch (Exception e1) {
          Log.i("BasePageFragment", e1.getLocalizedMessage());
        } finally {
          // Inside finally so the spinner, error view and finishLoad(false) happen even if logging
          // the message throws.
          loadComplete();
          if (mStatusView != null) {
            mStatusView.showError();
          }
          BasePageFragment.this.onDataErrorReceived();
          page.finishLoad(false);
        }

      }

      @Override
      public void onNext(OperateResult<T> listOperateResult) {
        Log.i("BasePageFragment", "onNext----");
        // A non-ok result shows its message, ends the spinner and throws; RxJava routes that
        // exception to onError, which then shows the error view and reports a failed load.
        if (!listOperateResult.ok()) {
          if (!TextUtils.isEmpty(listOperateResult.getMsg()))
            ToastUtils.getInstance().showFail(listOperateResult.getMsg());
          loadComplete();
          throw new IllegalArgumentException();
        }
        loadComplete();
        // onDataReceivedNext runs before addAll so the first-page clear happens before the new
        // items are added.
        onDataReceivedNext(checkListData(listOperateResult));
        mDataList.addAll(getResultListData(listOperateResult));
        onNextDataReceived();
      }
    };
    // Created after mObserver because the strategy's load callback subscribes with it.
    page = createPageStrategyI();
    page.loadPage(true);
  }

  private IPageStrategy createPageStrategyI() {
    return new StrategyI() {
      @Override
      public void load(int pageIndex, int pageSize) {
        Log.i("BasePageFragment", "pageIndex:" + pageIndex + ";pageSize:" + pageSize);
        // Without a network the load is reported as failed at once; subclasses returning true from
        // pageNeedCache still go on to loadData, others show the error view.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
          ToastUtils.getInstance().showNetFail();
          onNetError();
          loadComplete();
          page.finishLoad(false);
          if (pageNeedCache()) {
            loadData(pageIndex, pageSize);
          } else {
            if (mStatusView != null)
              mStatusView.showError();
          }
        } else {
          // isFirstPage here is the strategy's own method, so loading shows only for the first
          // page of the first load.
          if (isFirstLoad && isFirstPage())//第一次进来，且是第一页，显示loading
          {
            if (mStatusView != null)
              mStatusView.showLoading();
            initLoading();

          }
          // filterLoading lets a subclass show the loading view on every request, not only the
          // first.
          if (filterLoading() && mStatusView != null)
            mStatusView.showLoading();
          loadData(pageIndex, pageSize);
        }

      }
    };
  }

  protected List<T> checkListData(OperateResult<T> listOperateResult) {
    if (listOperateResult.getResultList() == null) {
      return new ArrayList<>();
    } else {
      return listOperateResult.getResultList();
    }
  }

  protected List<T> getResultListData(OperateResult<T> listOperateResult) {
    if (listOperateResult.getResultList() == null) {
      return new ArrayList<>();
    } else {
      return listOperateResult.getResultList();
    }
  }

  protected void reloadPage(boolean showLoading) {
    // Created lazily so a reloadPage call before initData still has a strategy.
    if (page == null) {
      page = createPageStrategyI();
    }
    // Before initData there is no observer yet; initData loads the first page itself.
    if (mObserver == null) {
      return;
    }
    if (showLoading) {
      if (mStatusView != null) {
        mStatusView.showLoading();
      }
    }
    page.loadPage(true);
  }

  protected void reloadPage() {
    reloadPage(false);
  }

  protected void loadData(int pageIndex, int pageSize) {
    Log.i("BasePageFragment", "loadData----");
    // When checkProxy returns true no request is made, so no observer callback follows; only a
    // bottom tip is shown on the UI thread.
    if (!NetworkUtils.checkProxy(mActivity)) {
      // The returned Subscription replaces the previous one and is what onDestroy cancels.
      mSubscription = requestData(pageIndex, pageSize)
              .compose(TransformUtil.defaultSchedulers())
              .subscribe(mObserver);
    } else {
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ToastUtils.getInstance().showBottomTip("\u8bf7\u5173\u95ed\u722c\u866b\u4ee3\u7406");
        }
      });
    }
  }



}
