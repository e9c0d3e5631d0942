// Stand-in for SmartRefreshLayout 1 (com.scwang.smartrefresh.layout), which no registry serves
// here. Written from the app's calls in BaseListFragment (both trees) and from ScanningBookHeader.
// A ViewGroup around one content child (e.g. the ListView): pulling the content down past the
// header's height and letting go starts a refresh (OnRefreshListener); pulling it up past the
// footer's height starts loading more (OnLoadMoreListener), as does reaching the end of the content
// when auto load-more is on. A RefreshHeader child (or a plain text header) sits above the content,
// a ClassicsFooter child (or one added here) below it; both move with the content (Translate).
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int ANIMATION_MS = 250;

    private final int touchSlop;
    private final float density;
    private View content;
    private RefreshHeader refreshHeader;
    private View headerView;
    private ClassicsFooter footer;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    // Kept only: this stand-in draws no bounce after a fling (the app turns it off).
    private boolean enableOverScrollBounce = true;
    private boolean enableOverScrollDrag = true;
    private boolean noMoreData;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    private RefreshState state = RefreshState.None;
    private int offset;
    private boolean headerInitialized;
    private ValueAnimator animator;

    private float downX, downY, lastY, rawDrag;
    private boolean dragging;
    private int dragDirection; // 1 pulling down, -1 pulling up

    /**
     * The library's RefreshKernel lets a header move the spinner or change the state. The kernel
     * given to headers here has no members, so a header cannot act on this layout through it.
     */
    private final RefreshKernel kernel = new RefreshKernel() {
    };

    private final ViewTreeObserver.OnScrollChangedListener scrollChanged = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            autoLoadMoreIfAtEnd();
        }
    };

    private final Runnable finishLoadMoreNow = new Runnable() {
        @Override
        public void run() {
            if (state == RefreshState.Loading) {
                setState(RefreshState.LoadFinish);
                animateOffset(0, new Runnable() {
                    @Override
                    public void run() {
                        setState(RefreshState.None);
                    }
                });
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && refreshHeader == null) {
                refreshHeader = (RefreshHeader) child;
                headerView = refreshHeader.getView();
            } else if (child instanceof ClassicsFooter && footer == null) {
                footer = (ClassicsFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        if (headerView == null) {
            headerView = new DefaultHeader(getContext());
            addView(headerView, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (footer == null) {
            footer = new ClassicsFooter(getContext());
            addView(footer, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        footer.update(state, noMoreData);
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state != RefreshState.Refreshing) {
            return this;
        }
        int delay = refreshHeader != null ? refreshHeader.onFinish(this, success)
                : ((DefaultHeader) headerView).finish(success);
        setState(RefreshState.RefreshFinish);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.RefreshFinish) {
                    animateOffset(0, new Runnable() {
                        @Override
                        public void run() {
                            setState(RefreshState.None);
                        }
                    });
                }
            }
        }, Math.max(0, delay));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        removeCallbacks(finishLoadMoreNow);
        postDelayed(finishLoadMoreNow, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        removeCallbacks(finishLoadMoreNow);
        setNoMoreData(true);
        finishLoadMoreNow.run();
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.update(state, noMoreData);
        }
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    // ---- state and movement ----

    private void setState(RefreshState newState) {
        if (state == newState) {
            return;
        }
        RefreshState old = state;
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, old, newState);
        } else if (headerView instanceof DefaultHeader) {
            ((DefaultHeader) headerView).update(newState);
        }
        if (footer != null) {
            footer.update(newState, noMoreData);
        }
    }

    private int headerHeight() {
        int h = headerView != null ? headerView.getMeasuredHeight() : 0;
        return h > 0 ? h : (int) (60 * density);
    }

    private int footerHeight() {
        int h = footer != null ? footer.getMeasuredHeight() : 0;
        return h > 0 ? h : (int) (50 * density);
    }

    private void setOffset(int newOffset, boolean isDragging) {
        offset = newOffset;
        if (headerView != null) {
            headerView.setTranslationY(offset);
        }
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (footer != null) {
            footer.setTranslationY(offset);
        }
        if (refreshHeader != null && offset >= 0) {
            int h = headerHeight();
            refreshHeader.onMoving(isDragging, offset / (float) h, offset, h, (int) (h * MAX_DRAG_RATE));
        }
    }

    private void animateOffset(int target, final Runnable end) {
        cancelAnimator();
        if (offset == target) {
            if (end != null) {
                end.run();
            }
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIMATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void startRefresh() {
        int h = headerHeight();
        int max = (int) (h * MAX_DRAG_RATE);
        setState(RefreshState.Refreshing);
        if (refreshHeader != null) {
            refreshHeader.onReleased(this, h, max);
            refreshHeader.onStartAnimator(this, h, max);
        }
        animateOffset(h, null);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateOffset(-footerHeight(), null);
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(this);
        }
    }

    private void autoLoadMoreIfAtEnd() {
        if (!enableAutoLoadMore || !enableLoadMore || noMoreData || state != RefreshState.None || dragging) {
            return;
        }
        View target = scrollTarget();
        // Only a list that was scrolled to its end counts; a short list that cannot scroll does not.
        if (target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    /** The view whose scrolling decides whether a pull is possible: the content or a scrolling view in it. */
    private View scrollTarget() {
        View found = findScrollable(content);
        return found != null ? found : content;
    }

    private static View findScrollable(View v) {
        if (v == null || v.getVisibility() != VISIBLE) {
            return null;
        }
        if (v instanceof AbsListView || v instanceof ScrollView || v instanceof ScrollingView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findScrollable(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- touch ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                super.dispatchTouchEvent(ev);
                // Consumed, so the rest of the gesture comes here even if no child wants it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startDragIfPull(ev)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                if (dragging) {
                    drag(ev.getY() - lastY);
                    lastY = ev.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean startDragIfPull(MotionEvent ev) {
        if (state != RefreshState.None || offset != 0 || content == null) {
            return false;
        }
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        View target = scrollTarget();
        if (dy > 0 && (enableRefresh || enableOverScrollDrag) && !target.canScrollVertically(-1)) {
            dragDirection = 1;
        } else if (dy < 0 && (enableLoadMore || enableOverScrollDrag) && !target.canScrollVertically(1)) {
            dragDirection = -1;
        } else {
            return false;
        }
        cancelAnimator();
        dragging = true;
        rawDrag = 0;
        lastY = ev.getY();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void drag(float dy) {
        rawDrag += dy;
        if (dragDirection > 0) {
            int h = headerHeight();
            int newOffset = (int) Math.max(0, Math.min(h * MAX_DRAG_RATE, rawDrag * DRAG_RATE));
            setOffset(newOffset, true);
            if (enableRefresh) {
                setState(newOffset >= h ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            }
        } else {
            int h = footerHeight();
            int newOffset = (int) Math.min(0, Math.max(-h * MAX_DRAG_RATE, rawDrag * DRAG_RATE));
            setOffset(newOffset, true);
            if (enableLoadMore) {
                setState(-newOffset >= h && !noMoreData ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            animateOffset(0, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                }
            });
        }
    }

    // ---- measure / layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        if (content != null) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content || child.getVisibility() == GONE) {
                continue;
            }
            int lh = child.getLayoutParams().height;
            int hs = lh > 0 ? MeasureSpec.makeMeasureSpec(lh, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(innerWidth, hs);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == content) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                child.layout(left + lp.leftMargin, top + lp.topMargin,
                        left + lp.leftMargin + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());
            } else if (child == headerView) {
                // Above the top edge: it comes into view as everything moves down.
                child.layout(left, top - child.getMeasuredHeight(), left + child.getMeasuredWidth(), top);
            } else {
                // The footer (and anything else) sits below the bottom edge.
                int bottom = getHeight() - getPaddingBottom();
                child.layout(left, bottom, left + child.getMeasuredWidth(), bottom + child.getMeasuredHeight());
            }
        }
        if (!headerInitialized && refreshHeader != null && headerView != null && headerView.getMeasuredHeight() > 0) {
            headerInitialized = true;
            int h = headerView.getMeasuredHeight();
            refreshHeader.onInitialized(kernel, h, (int) (h * MAX_DRAG_RATE));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollChanged);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChanged);
        removeCallbacks(finishLoadMoreNow);
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** Text header used when the layout's XML has no RefreshHeader child. */
    private static class DefaultHeader extends TextView {
        DefaultHeader(Context context) {
            super(context);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setGravity(Gravity.CENTER);
            setTextColor(0xFF666666);
            setText("下拉开始刷新");
        }

        void update(RefreshState state) {
            if (state == RefreshState.ReleaseToRefresh) {
                setText("释放立即刷新");
            } else if (state == RefreshState.Refreshing) {
                setText("正在刷新...");
            } else if (state == RefreshState.None || state == RefreshState.PullDownToRefresh) {
                setText("下拉开始刷新");
            }
        }

        /** Shows the outcome; returns how long it stays before the header closes. */
        int finish(boolean success) {
            setText(success ? "刷新完成" : "刷新失败");
            return 400;
        }
    }
}
