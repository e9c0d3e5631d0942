/*
 * Adds nothing but the two constructors of the platform class, so layouts can name it by this
 * package's class name.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 搜索栏中用来容纳取消/返回按钮的切换容器，行为与 android.widget.ViewSwitcher 相同。
 */
public class ViewSwitcher extends android.widget.ViewSwitcher {

    public ViewSwitcher(Context context) {
        super(context);
    }

    public ViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
