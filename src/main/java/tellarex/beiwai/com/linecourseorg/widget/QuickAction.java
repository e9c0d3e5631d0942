/*
 * Popup strip of text actions. Each addActionItem appends to actionItems and to mTrack in the same
 * order, and each click closure keeps its own index and item. show measures the strip without
 * limits, then places it centred above the anchor in screen coordinates. It drops below the anchor
 * when the top would be off screen.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.bean.ActionItem;

/**
 * 长按弹出的快捷操作条：按加入顺序横向或纵向排列各个 ActionItem，显示在锚点View的上方
 * （上方放不下时显示在下方），点击一项后关闭并回调 OnActionItemClickListener。
 */
public class QuickAction extends PopupWindow {

    private final Context mContext;
    private final LinearLayout mTrack;
    private final List<ActionItem> actionItems = new ArrayList<>();
    private OnActionItemClickListener mItemClickListener;

    /**
     * @param orientation LinearLayout.HORIZONTAL 或 LinearLayout.VERTICAL
     */
    public QuickAction(Context context, int orientation) {
        super(context);
        mContext = context;
        mTrack = new LinearLayout(context);
        mTrack.setOrientation(orientation);
        mTrack.setBackgroundColor(Color.parseColor("#CC333333"));
        setContentView(mTrack);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void addActionItem(ActionItem action) {
        // Read before add, so the first item gets 0 and pos equals the item's index in
        // actionItems; the lambda keeps this value as more items are added.
        final int pos = actionItems.size();
        actionItems.add(action);

        TextView item = new TextView(mContext);
        int padding = dp(10);
        // The horizontal padding is twice the vertical: at density 2 that is 40 px left and right
        // and 20 px top and bottom.
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setText(action.getTitle());
        item.setTextColor(Color.WHITE);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(v -> {
            dismiss();
            // The listener is read at tap time, so it may be set after the items are added; the
            // popup is already dismissed when it runs.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(QuickAction.this, pos, action.getActionId());
            }
        });
        mTrack.addView(item);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * 显示在 anchor 上方并水平居中
     */
    public void show(View anchor) {
        // MeasureSpec.UNSPECIFIED is also a valid spec with size 0, so the strip measures to its
        // natural size even before it has ever been shown.
        mTrack.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = mTrack.getMeasuredWidth();
        int popupHeight = mTrack.getMeasuredHeight();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Example: an anchor at x=100 that is 200 wide, with a popup 120 wide, gives x = 100 + 40
        // = 140. A negative result is clamped to 0 below.
        int x = location[0] + (anchor.getWidth() - popupWidth) / 2;
        int y = location[1] - popupHeight;
        // With the anchor's top at y=50 and a popup 80 tall, y would be -30, so the popup goes
        // just under the anchor instead.
        if (y < 0) {
            y = location[1] + anchor.getHeight();
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), y);
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }

    /**
     * 操作项点击回调
     *
     * @param source   弹出的 QuickAction
     * @param pos      被点击项的序号（按加入顺序，从 0 开始）
     * @param actionId 被点击项的 actionId
     */
    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }
}
