/*
 * Vertical layout with a row of tabs above a frame. The frame holds a translucent mask plus one
 * filter view per menu, taken from the MenuAdapter. tabs and menuViews are parallel lists indexed
 * by menu position; menuViews holds null where a menu has no view. currentPosition names the
 * filter view now shown, or -1. open closes first, so at most one filter view is ever visible.
 * onClick tells tab taps from filter-view calls by which list holds the view.
 */
package tellarex.beiwai.com.linecourseorg.widget.filter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.widget.filter.adapter.MenuAdapter;
import tellarex.beiwai.com.linecourseorg.widget.filter.interfaces.OnChoiceCompleteListener;
import tellarex.beiwai.com.linecourseorg.widget.filter.interfaces.OnFilterDoneListener;

/**
 * 下拉筛选菜单：上面一排标题，点击标题在下方展开该项的筛选视图（由 MenuAdapter 提供），
 * 再点一次标题或点遮罩关闭。筛选视图里选好后调用 onClick(筛选视图)：
 * 标题换成所选内容，菜单关闭，并回调 OnChoiceCompleteListener.onChoiceComplete()；
 * 点遮罩关闭时回调 touchClose()。
 */
public class DropDownMenu extends LinearLayout implements View.OnClickListener {

    private final LinearLayout tabContainer;
    private final FrameLayout frameContainer;
    /**
     * Added to frameContainer first, so the filter views added later lie on top of it. The mask
     * only receives taps on the area they leave uncovered.
     */
    private final View maskView;

    private MenuAdapter menuAdapter;
    private OnChoiceCompleteListener onChoiceCompleteListener;
    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> menuViews = new ArrayList<>();
    private int currentPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(HORIZONTAL);
        tabContainer.setBackgroundColor(Color.WHITE);
        // The tab row is fixed at 44 dp. frameContainer below is MATCH_PARENT, so while visible it
        // fills the rest of this layout.
        addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));

        frameContainer = new FrameLayout(context);
        maskView = new View(context);
        maskView.setBackgroundColor(Color.parseColor("#88000000"));
        // A tap on the mask leaves the tab labels as they are and reports touchClose instead of
        // onChoiceComplete.
        maskView.setOnClickListener(v -> {
            close();
            if (onChoiceCompleteListener != null) {
                onChoiceCompleteListener.touchClose();
            }
        });
        frameContainer.addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameContainer.setVisibility(GONE);
        addView(frameContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnChoiceCompleteListener(OnChoiceCompleteListener onChoiceCompleteListener) {
        this.onChoiceCompleteListener = onChoiceCompleteListener;
    }

    /**
     * 是否已经设置过 adapter
     */
    public boolean verifyMenuAdapter() {
        return menuAdapter != null;
    }

    /**
     * 按 adapter 建立标题和各项筛选视图（没有视图的项只显示标题）
     */
    public void setMenuAdapter(MenuAdapter adapter) {
        this.menuAdapter = adapter;
        // Closing before the lists are rebuilt resets currentPosition, which would otherwise point
        // into the new lists at the wrong entry or past their end.
        close();
        tabContainer.removeAllViews();
        tabs.clear();
        // Only the old filter views are removed; the mask stays in frameContainer.
        for (View view : menuViews) {
            if (view != null) {
                frameContainer.removeView(view);
            }
        }
        menuViews.clear();

        for (int i = 0; i < adapter.getMenuCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getMenuTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(Color.parseColor("#333333"));
            tab.setSingleLine(true);
            tab.setEllipsize(TextUtils.TruncateAt.END);
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 splits the row equally: with 3 menus on a 360 px row, each tab
            // gets 120 px.
            tabContainer.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);

            View view = adapter.getView(i, frameContainer);
            if (view != null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.bottomMargin = adapter.getBottomMargin(i);
                // addView throws if the child already has a parent, so a view still attached
                // elsewhere is detached first.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.setVisibility(GONE);
                frameContainer.addView(view, lp);
            }
            // null is added too, so the indices of menuViews stay aligned with tabs.
            menuViews.add(view);
        }
    }

    public boolean isShowing() {
        return frameContainer.getVisibility() == VISIBLE;
    }

    public void close() {
        // The bounds and null checks let close run when nothing is open, right after the lists
        // were cleared, or when the open position has no view.
        if (currentPosition >= 0 && currentPosition < menuViews.size() && menuViews.get(currentPosition) != null) {
            menuViews.get(currentPosition).setVisibility(GONE);
        }
        frameContainer.setVisibility(GONE);
        currentPosition = -1;
    }

    private void open(int position) {
        View view = menuViews.get(position);
        // A tab without a filter view opens nothing and leaves any menu that is already open as it
        // is.
        if (view == null) {
            return;
        }
        close();
        currentPosition = position;
        view.setVisibility(VISIBLE);
        frameContainer.setVisibility(VISIBLE);
    }

    /**
     * 用各筛选视图当前的选择刷新标题；没有选择时显示原标题
     */
    public void renderLabel() {
        for (int i = 0; i < menuViews.size(); i++) {
            renderLabel(i);
        }
    }

    private void renderLabel(int position) {
        View view = menuViews.get(position);
        if (view instanceof OnFilterDoneListener) {
            String label = ((OnFilterDoneListener) view).getDropDownItemLabel();
            // An empty or null label falls back to the adapter title, so clearing a choice brings
            // back the tab's original name.
            tabs.get(position).setText(TextUtils.isEmpty(label) ? menuAdapter.getMenuTitle(position) : label);
        }
    }

    /**
     * 点击标题：展开/收起该项；由筛选视图调用：表示选择完成
     */
    @Override
    public void onClick(View v) {
        int tabIndex = tabs.indexOf(v);
        if (tabIndex >= 0) {
            // A second tap on the open tab closes it; a tap on any other tab switches to it
            // through open.
            if (isShowing() && currentPosition == tabIndex) {
                close();
            } else {
                open(tabIndex);
            }
            return;
        }
        // Any view that is not a tab still closes the menu and reports completion. Only a view
        // found in menuViews also gets its tab label updated.
        int menuIndex = menuViews.indexOf(v);
        if (menuIndex >= 0) {
            renderLabel(menuIndex);
        }
        close();
        if (onChoiceCompleteListener != null) {
            onChoiceCompleteListener.onChoiceComplete();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
