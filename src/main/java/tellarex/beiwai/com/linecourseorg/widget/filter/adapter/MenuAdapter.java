/*
 * Contract a menu host queries per position for a panel view, title and bottom margin, plus the
 * menu count.
 */
package tellarex.beiwai.com.linecourseorg.widget.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

public interface MenuAdapter {
    View getView(int position, FrameLayout parentContainer);
    String getMenuTitle(int position);
    int getBottomMargin(int position);
    int getMenuCount();
}
