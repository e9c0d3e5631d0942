// Stand-in for SmartRefreshLayout 1's RefreshState (com.scwang.smartrefresh.layout.constant), which
// no registry serves here. The states the stand-in SmartRefreshLayout goes through; the app reads
// Refreshing and ScanningBookHeader switches on None, PullDownToRefresh, ReleaseToRefresh and
// Refreshing.
package com.scwang.smartrefresh.layout.constant;

/**
 * Fewer states than the library's RefreshState, which also has cancelled, released and two-level
 * states such as PullDownCanceled and TwoLevel.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
