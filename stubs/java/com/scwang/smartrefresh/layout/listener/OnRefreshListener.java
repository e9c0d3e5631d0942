// Stand-in for SmartRefreshLayout 1's OnRefreshListener (com.scwang.smartrefresh.layout.listener),
// which no registry serves here. Called when a pull-down refresh starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
