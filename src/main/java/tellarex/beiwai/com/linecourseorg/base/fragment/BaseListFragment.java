/*
 * Implements the paged list on SmartRefreshLayout. initWidget runs the sticky header and footer
 * hooks, creates the adapter unless the subclass uses a custom list, then wires pull-to-refresh
 * and pull-up load-more. Both gestures record mCurrentAction and call page.loadPage, with true for
 * refresh and false for more. loadComplete closes whichever indicator matches that action.
 * onDataHasMore and onDataHasNoMore switch the footer's no-more-data state. Each bound view may be
 * missing from a layout, so methods check for null before touching it.
 */
package tellarex.beiwai.com.linecourseorg.base.fragment;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import tellarex.beiwai.com.linecourseorg.R;

/**
 * 用于列表展示,内容可向下滑动逐页加载和向上滑动刷新
 *
 * @param <T>
 */
public abstract class BaseListFragment<T> extends BasePageFragment<T> {

    @BindView(R.id.smartRefreshLayout)
    protected SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.listview)
    protected ListView mListView;

    @BindView(R.id.stickeyHeaderLayout)
    protected LinearLayout stickyHeaderLayout;

    @BindView(R.id.stickeyFooterLayout)
    protected LinearLayout stickeyFooterLayout;

    /**
     * 列表都由adapter生成,如果需要header和footer,可以在adapter中使用viewtype进行控制
     */
    protected BaseAdapter mAdapter;

    static {
        // The static block sets the library-wide footer text once, when the class loads, so it
        // applies to every ClassicsFooter in the app.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "---  已经到底啦  ---";
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.base_fragment_ptr;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        initStickyLayout(stickyHeaderLayout);
        initStickeyFooterLayout(stickeyFooterLayout);
        // When isCustomListView returns true, the subclass sets up its own list and adapter, and
        // getListView may be overridden to return it.
        if (!isCustomListView()) {
            initListView();
        }
        initPullToRefresh();
        initLoadMore();
    }

    /**
     * 为AbsList取得listview
     *
     * @return
     * @see BaseListFragment#isCustomListView()
     */
    protected AbsListView getListView() {
        return mListView;
    }

    /**
     * 是否是自定义ListView
     *
     * @return
     */
    protected boolean isCustomListView() {
        return false;
    }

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

    protected void initStickyLayout(LinearLayout stickyHeaderLayout) {
    }

    protected void initStickeyFooterLayout(LinearLayout stickeyFooterLayout) {
    }

    protected void initHeaderView() {
    }

    protected boolean isInitHeaderView() {
        return true;
    }

    /**
     * 生成并初始化Adapter
     */
    protected void initListView() {
        if (isInitHeaderView()) {
            initHeaderView();
        }
        // getAdapter may return null. The list then gets no adapter, and the notify in
        // onNextDataReceived is skipped.
        mAdapter = getAdapter();
        if (mAdapter != null && mListView != null) {
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * 生成并返回一个Adapter
     */
    protected abstract BaseAdapter getAdapter();

    /**
     * 初始化下拉刷新
     */
    private void initPullToRefresh() {
        if (smartRefreshLayout == null)
            return;

        // Load-more is switched off here and switched back on by initLoadMore, which initWidget
        // calls right after this method.
        smartRefreshLayout.setEnableLoadMore(false);

        smartRefreshLayout.setEnableOverScrollBounce(false);//惯性滑动到底时的回弹效果
        smartRefreshLayout.setEnableOverScrollDrag(false);//是否启用越界拖动

        //下拉刷新
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            Log.i("BaseListFragment", "onrefresh invoked-------");
            // The onSelfRefresh hook runs before the action is recorded and the first page is
            // requested.
            onSelfRefresh();
            // mCurrentAction records which gesture started the load; loadComplete and retry read it.
            mCurrentAction = ACTION_REFRESH;
            page.loadPage(true);
        });
    }

    protected void onSelfRefresh() {

    }

    /**
     * 初始化上拉加载更多
     */
    private void initLoadMore() {
        if (smartRefreshLayout == null)
            return;
        enableLoadMore();

        //上拉加载更多
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            Log.i("BaseListFragment", "onLoadMore invoked-------");
            mCurrentAction = ACTION_LOAD_MORE;
            page.loadPage(false);
        });

    }

    @Override
    protected void loadComplete() {
        if (smartRefreshLayout == null)
            return;

        if (mCurrentAction == ACTION_REFRESH) {
            smartRefreshLayout.finishRefresh(true);
        } else if (mCurrentAction == ACTION_LOAD_MORE) {

            if (smartRefreshLayout.getState() == RefreshState.Refreshing) { //下拉刷新尚未结束时先结束刷新
                smartRefreshLayout.finishRefresh(true);
            }
            smartRefreshLayout.finishLoadMore(200);
        }

    }

    @Override
    protected void onDataHasNoMore() {
        if (smartRefreshLayout == null) {
            return;
        }
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    protected void onDataHasMore() {
        if (smartRefreshLayout == null) {
            return;
        }
        if (isNeedLoadMore()) {
            smartRefreshLayout.setNoMoreData(false);
        } else {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 是否需要显示加载更多,默认为true
     */
    protected boolean isNeedLoadMore() {
        return true;
    }

    @Override
    protected void onNextDataReceived() {
        super.onNextDataReceived();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void reloadPage(boolean isShowProgress) {
        super.reloadPage(isShowProgress);
        scrollToListviewTop();
    }

    /**
     * Skips this class's scroll to the top but still runs the reload in BasePageFragment.
     */
    protected void reloadPageWithoutScroll(boolean isShowProgress) {
        super.reloadPage(isShowProgress);
    }

    protected void disableLoadMore() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    protected void enableLoadMore() {
        if (smartRefreshLayout != null) {
            // Auto-load is turned off, so more data loads only on an explicit pull-up. This method
            // also undoes disableLoadMore.
            smartRefreshLayout.setEnableAutoLoadMore(false);
            smartRefreshLayout.setEnableLoadMore(true);
        }
    }

    //滚动到列表顶部
    protected void scrollToListviewTop() {
        // Every 100 ms the selection is reset to 0 while the first visible row is above 0, and
        // polling stops at the top. new Handler() binds to the calling thread's Looper, so this
        // must be called on a thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListView != null && mListView.getFirstVisiblePosition() > 0) {
                    mListView.setSelection(0);
                    handler.postDelayed(this, 100);
                }
            }
        }, 100);
    }

}
