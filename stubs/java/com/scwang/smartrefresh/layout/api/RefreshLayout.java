// Stand-in for SmartRefreshLayout 1's RefreshLayout (com.scwang.smartrefresh.layout.api), which no
// registry serves here. Written from the app's calls on its SmartRefreshLayout (BaseListFragment in
// both trees) and from the listener / header parameters of this type.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Only these setters and calls exist in this stub; the library's RefreshLayout has many more, such
 * as autoRefresh and setRefreshHeader.
 */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** When on, reaching the end of the content starts loading more without a pull. */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    RefreshLayout setEnableOverScrollBounce(boolean enabled);

    /** When on, the content can be dragged past its edges even with refresh / load-more off. */
    RefreshLayout setEnableOverScrollDrag(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a running refresh; success picks the header's finished or failed text. */
    RefreshLayout finishRefresh(boolean success);

    /** Ends a running load-more after delayed milliseconds. */
    RefreshLayout finishLoadMore(int delayed);

    /** Ends a running load-more and marks that there is no more data. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /** With no more data, pulling up only shows ClassicsFooter.REFRESH_FOOTER_NOTHING. */
    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshState getState();
}
