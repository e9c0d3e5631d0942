// Stand-in for SmartRefreshLayout 1's ClassicsFooter (com.scwang.smartrefresh.layout.footer), which
// no registry serves here. The app sets the static REFRESH_FOOTER_NOTHING text. A text footer below
// the content of SmartRefreshLayout (added by the layout when its XML has none) whose text follows
// the load-more state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * A plain TextView in this stub, with no arrow or progress icon and no RefreshFooter interface;
 * its other texts are private constants, where the library's are public statics.
 */
public class ClassicsFooter extends TextView {
    /** Shown when there is no more data; shared by every footer in the process. */
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";
    private static final String PULLING = "上拉加载更多";
    private static final String RELEASE = "释放立即加载";
    private static final String LOADING = "正在加载...";
    private static final String FINISH = "加载完成";

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF666666);
        setText(PULLING);
    }

    /** Shows the text for the layout's load-more state. */
    public void update(RefreshState state, boolean noMoreData) {
        if (noMoreData) {
            setText(REFRESH_FOOTER_NOTHING);
        } else if (state == RefreshState.ReleaseToLoad) {
            setText(RELEASE);
        } else if (state == RefreshState.Loading) {
            setText(LOADING);
        } else if (state == RefreshState.LoadFinish) {
            setText(FINISH);
        } else {
            setText(PULLING);
        }
    }
}
