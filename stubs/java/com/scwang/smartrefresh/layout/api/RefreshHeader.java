// Stand-in for SmartRefreshLayout 1's RefreshHeader (com.scwang.smartrefresh.layout.api), which no
// registry serves here. Written from the methods the app's ScanningBookHeader overrides: a header
// view placed as a child of SmartRefreshLayout, told about the pull and the refresh state.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {

    /** The view shown above the content. */
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** The header was measured: height is its height, maxDragHeight how far it can be pulled. */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    /** The header moved; percent is offset / height (1 = fully shown). */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** The user let go far enough: refreshing starts. */
    void onReleased(RefreshLayout layout, int height, int maxDragHeight);

    /** The refresh animation starts. */
    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    /** The refresh ended; returns how many milliseconds the header stays before closing. */
    int onFinish(RefreshLayout layout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
