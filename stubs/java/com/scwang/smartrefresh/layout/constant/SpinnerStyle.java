// Stand-in for SmartRefreshLayout 1's SpinnerStyle (com.scwang.smartrefresh.layout.constant), which
// no registry serves here. The app's ScanningBookHeader returns SpinnerStyle.Translate: the header
// moves down together with the content, the only style the stand-in layout draws.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /**
     * The only value in this stub; the library's SpinnerStyle also has Scale, FixedBehind,
     * FixedFront and MatchLayout.
     */
    Translate
}
