// Stand-in for RecyclerViewIndicator (com.kingfisherphuoc:easy-recyclerview-indicator), which no
// registry serves here. Written from the app's use: subclassed by RecyclerViewIndicatorV2 (four
// constructors, overrides getCurrentPosition()) and called with setRecyclerView,
// setCurrentPosition and forceUpdateItemCount. Draws one dot per RecyclerView item and marks the
// current one.
package com.kingfisher.easyviewindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewIndicator extends View {
    private static final int SELECTED_COLOR = 0xFF32B16C;
    private static final int UNSELECTED_COLOR = 0xFFCCCCCC;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float dotSpacing;
    private RecyclerView recyclerView;
    private int itemCount;
    private int currentPosition;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            // Updated only when the list has settled, so a page half-way through a swipe does not
            // move the dot.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateFromRecyclerView();
            }
        }
    };

    public RecyclerViewIndicator(Context context) {
        this(context, null);
    }

    public RecyclerViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RecyclerViewIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        float density = context.getResources().getDisplayMetrics().density;
        dotRadius = 3.5f * density;
        dotSpacing = 8f * density;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        forceUpdateItemCount();
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        invalidate();
    }

    /** Re-reads the adapter's item count (and the current item), e.g. after its data changed. */
    public void forceUpdateItemCount() {
        int count = 0;
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            count = recyclerView.getAdapter().getItemCount();
        }
        if (count != itemCount) {
            itemCount = count;
            requestLayout();
        }
        if (recyclerView != null) {
            // The new items are laid out on the next frame; read the position after that.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    updateFromRecyclerView();
                }
            });
        }
        invalidate();
    }

    /**
     * The item fully shown in the RecyclerView, or RecyclerView.NO_POSITION when none is (nothing
     * laid out yet, or between two pages). Without a linear layout manager, the position last set.
     */
    protected int getCurrentPosition() {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        return currentPosition;
    }

    private void updateFromRecyclerView() {
        int position = getCurrentPosition();
        if (position != RecyclerView.NO_POSITION) {
            setCurrentPosition(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = itemCount <= 0 ? 0 : (int) Math.ceil(itemCount * 2 * dotRadius + (itemCount - 1) * dotSpacing);
        int width = contentWidth + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * dotRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemCount <= 0) {
            return;
        }
        float contentWidth = itemCount * 2 * dotRadius + (itemCount - 1) * dotSpacing;
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + (innerWidth - contentWidth) / 2f + dotRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < itemCount; i++) {
            paint.setColor(i == currentPosition ? SELECTED_COLOR : UNSELECTED_COLOR);
            canvas.drawCircle(x, cy, dotRadius, paint);
            x += 2 * dotRadius + dotSpacing;
        }
    }
}
