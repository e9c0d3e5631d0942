// Stand-in for SmartRefreshLayout 1's RefreshKernel (com.scwang.smartrefresh.layout.api), which no
// registry serves here. The app only receives it in RefreshHeader.onInitialized and uses none of
// its members: the handle the layout gives its header.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty in this stub, unlike the library's RefreshKernel, which has methods for moving the spinner
 * and changing the layout's state.
 */
public interface RefreshKernel {
}
