/*
 * A ViewPager that will not take over a drag when a shared drawer-open flag is set, or when the
 * finger went down within 10 dp of its left edge. In both cases it returns false on the move, so
 * the touch stays with the child views. The down position is stored on ACTION_DOWN and tested on
 * each later ACTION_MOVE; every other case falls through to normal ViewPager interception.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.constant.Config;
import com.dallevia.www.basiclib.utils.ViewUtils;

public class EdgeInterceptViewPager extends ViewPager {
    private int downX = 0;

    public EdgeInterceptViewPager(Context context) {
        super(context);
    }

    public EdgeInterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Kept across calls, because only the down event carries the start position that
                // the edge test needs on later moves.
                downX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Config.DRAWER_STATE_OPEN) return false;
                int moveX = (int) event.getX();

                // 从左侧边缘开始的滑动不拦截
                if (downX < ViewUtils.dp2px(BFClassApp.getInstance(), 10))
                    return false;
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
