/*
 * Paged list fragment built on BasePageFragment: it finds a ListView, a sticky header container
 * and a SmartRefreshLayout, attaches the subclass adapter, and wires pull-to-refresh and load-more
 * gestures to the page strategy. Each gesture records mCurrentAction before calling page.loadPage,
 * and loadComplete reads that value to finish the matching spinner. The base class's has-more and
 * no-more callbacks toggle the layout's no-more-data footer, and each received page triggers
 * notifyDataSetChanged. Every access to the refresh layout is null-checked, so layouts without one
 * still work.
 */
package com.dallevia.www.basiclib.fragment;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dallevia.www.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public abstract class BaseListFragment<T> extends BasePageFragment<T> {

  static {
    // A static initializer assigning a static field of ClassicsFooter, so the text applies to
    // every ClassicsFooter in the process once this class loads.
    ClassicsFooter.REFRESH_FOOTER_NOTHING = "---  \u5df2\u7ecf\u5230\u5e95\u5566  ---";//没有更多数据的提示
  }

  protected ListView mListView;
  protected SmartRefreshLayout smartRefreshLayout;

  protected LinearLayout stickyHeaderLayout;

  protected BaseAdapter mAdapter;


  @Override
  protected int setLayoutResourceId() {
    return R.layout.cl_fragment_ptr;
  }

  @Override
  protected void initWidget(View rootView) {
    super.initWidget(rootView);
    mListView = $(R.id.listview);
    stickyHeaderLayout = $(R.id.stickeyHeaderLayout);
    smartRefreshLayout = $(R.id.smartRefreshLayout);

    // Runs before the list is set up so a subclass can fill the header container first.
    initStickyLayout(stickyHeaderLayout);
    // Subclasses returning true must set up mListView and mAdapter themselves; if mAdapter stays
    // null, onNextDataReceived skips the notify.
    if (!isCustomListView()) {
      initListView();
    }
    initPullToRefresh();
    initLoadMore();
  }

  protected void initStickyLayout(LinearLayout sticyHeaderLayout) {
  }

  protected boolean isCustomListView() {
    return false;
  }

  /**
   * 禁用刷新功能
   */
  protected void disablePtr() {
    if (smartRefreshLayout != null) {
      smartRefreshLayout.setEnableRefresh(false);
    }
  }

  protected void enablePtr() {
    if (smartRefreshLayout != null) {
      smartRefreshLayout.setEnableRefresh(true);
    }
  }

  protected void initListView() {
    if (isInitHeaderView()) {
      initHeaderView();
    }
    mAdapter = getAdapter();
    if (mAdapter != null && mListView != null) {
      mListView.setAdapter(mAdapter);
    }
  }

  protected boolean isInitHeaderView() {
    return true;
  }

  protected void initHeaderView() {
  }

  protected abstract BaseAdapter getAdapter();

  /**
   * 是否需要上拉加载更多
   */
  protected boolean isNeedLoadMore() {
    return true;
  }

  /**
   * 下拉刷新
   */
  private void initPullToRefresh() {
    if (smartRefreshLayout == null) {
      return;
    }
    //先禁用加载更多
    smartRefreshLayout.setEnableLoadMore(false);
    //是否启用越界回弹
    smartRefreshLayout.setEnableOverScrollBounce(false);
    smartRefreshLayout.setEnableOverScrollDrag(false);

    //启用刷新
    smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout ptrFrameLayout) {
        Log.i("BaseListFragment", "onrefresh invoked-------");
        // The subclass hook runs first, then the action is recorded and loadPage(true) asks the
        // strategy for the first page, which makes onDataReceivedNext clear mDataList.
        BaseListFragment.this.onSelfRefresh();
        mCurrentAction = ACTION_REFRESH;
        page.loadPage(true);
      }
    });
  }

  protected void onSelfRefresh() {
  }

  /**
   * 加载更多
   */
  private void initLoadMore() {
    if (smartRefreshLayout == null) {
      return;
    }
    // Turns load-more back on after initPullToRefresh disabled it, with auto-load off so it fires
    // only on an explicit pull.
    enableLoadMore();
    //加载更多
    smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshlayout) {
        Log.i("BaseListFragment", "onLoadMore invoked-------");
        // ACTION_LOAD_MORE also makes the status view's retry button request the next page rather
        // than the first.
        mCurrentAction = ACTION_LOAD_MORE;
        page.loadPage(false);
      }
    });
  }

  @Override
  protected void loadComplete() {
    if (smartRefreshLayout == null)
      return;
    if (mCurrentAction == ACTION_REFRESH) {
      // Only the gesture recorded in mCurrentAction is finished; the initial load keeps the
      // default ACTION_REFRESH and reloadPage does not change the value, so after a load-more a
      // programmatic reload finishes the load-more footer.
      smartRefreshLayout.finishRefresh(true);
    } else if (mCurrentAction == ACTION_LOAD_MORE) {
      //加载更多时若仍在刷新，先结束刷新
      if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
        smartRefreshLayout.finishRefresh(true);
      }
      // 200 is the delay in milliseconds before the load-more footer closes.
      smartRefreshLayout.finishLoadMore(200);
    }
  }

  @Override
  protected void onDataHasNoMore() {
    if (smartRefreshLayout == null)
      return;
    smartRefreshLayout.setNoMoreData(true);
  }

  @Override
  protected void onDataHasMore() {
    if (smartRefreshLayout == null)
      return;
    // Even when more data exists, a subclass returning false from isNeedLoadMore keeps the footer
    // in its no-more state.
    if (isNeedLoadMore()) {
      smartRefreshLayout.setNoMoreData(false);
    } else {
      smartRefreshLayout.setNoMoreData(true);
    }
  }

  @Override
  protected void onNextDataReceived() {
    super.onNextDataReceived();
    // The base onNext has already appended this page to mDataList, so the adapter refresh sees the
    // new rows.
    if (mAdapter != null)
      mAdapter.notifyDataSetChanged();
  }

  @Override
  protected void reloadPage(boolean showLoading) {
    super.reloadPage(showLoading);
    // Same first-page request as reloadPageWithoutScroll, followed by the scroll to the top.
    scrollToListviewTop();
  }

  protected void reloadPageWithoutScroll(boolean showLoading) {
    super.reloadPage(showLoading);
  }

  /**
   * 禁用上拉加载
   */
  protected void disableLoadMore() {
    if (smartRefreshLayout != null) {
      smartRefreshLayout.setEnableLoadMore(false);
    }
  }

  protected void enableLoadMore() {
    if (smartRefreshLayout != null) {
      smartRefreshLayout.setEnableAutoLoadMore(false);
      smartRefreshLayout.setEnableLoadMore(true);
    }
  }

  protected void scrollToListviewTop() {
    // The Handler binds to the calling thread's Looper, so this must be called on a thread that
    // has one, normally the main thread.
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (mListView != null) {
          int firstVisiblePosition = mListView.getFirstVisiblePosition();
          // Re-posts itself every 100 ms while the first visible row is past 0, stopping once
          // position 0 is first visible or mListView is null.
          if (firstVisiblePosition > 0) {
            mListView.setSelection(0);

            handler.postDelayed(this, 100);
          }

        }
      }
    }, 100);
  }


}
