// Stand-in for SmartRefreshLayout 1's OnLoadMoreListener (com.scwang.smartrefresh.layout.listener),
// which no registry serves here. Called when loading more starts (pull-up, or the end reached
// with auto load-more on).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
