// Stand-in for RollingLayout (com.jkb.rollinglayout), which no registry serves here. Written from
// the app's use in CoursePagerFragment: setAdapter(RollingAdapter, a BaseAdapter), startRolling(),
// stopRolling(), setOnRollingItemClickListener(...). Shows the adapter's items one at a time and,
// while rolling, replaces the shown item with the next one every few seconds by sliding it up.
package com.jkb.rollinglayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public class RollingLayout extends FrameLayout implements RollingLayoutAction {
    private static final long INTERVAL_MS = 3000;
    private static final long ANIMATION_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ListAdapter adapter;
    private OnRollingItemClickListener onRollingItemClickListener;
    private View currentView;
    private int currentPosition;
    private boolean rolling;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showItem(currentPosition);
            reschedule();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final Runnable rollNext = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            if (!rolling || count < 2) {
                return;
            }
            rollTo((currentPosition + 1) % count);
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public RollingLayout(Context context) {
        this(context, null);
    }

    public RollingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        showItem(0);
        reschedule();
    }

    @Override
    public void startRolling() {
        rolling = true;
        reschedule();
    }

    @Override
    public void stopRolling() {
        rolling = false;
        handler.removeCallbacks(rollNext);
    }

    @Override
    public void setOnRollingItemClickListener(OnRollingItemClickListener listener) {
        this.onRollingItemClickListener = listener;
    }

    private void reschedule() {
        handler.removeCallbacks(rollNext);
        if (rolling && adapter != null && adapter.getCount() > 1) {
            handler.postDelayed(rollNext, INTERVAL_MS);
        }
    }

    /** Shows the item at position at once, without animation. */
    private void showItem(int position) {
        removeAllViews();
        currentView = null;
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            currentPosition = 0;
            return;
        }
        currentPosition = Math.max(0, Math.min(position, count - 1));
        currentView = createItemView(currentPosition);
        addView(currentView);
    }

    /** Slides the shown item up and out while the item at position slides in from below. */
    private void rollTo(int position) {
        final View outgoing = currentView;
        View incoming = createItemView(position);
        addView(incoming);
        currentView = incoming;
        currentPosition = position;
        int height = getHeight();
        if (outgoing != null) {
            outgoing.animate().translationY(-height).setDuration(ANIMATION_MS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    removeView(outgoing);
                }
            }).start();
        }
        incoming.setTranslationY(height);
        incoming.animate().translationY(0).setDuration(ANIMATION_MS).start();
    }

    private View createItemView(final int position) {
        final View view = adapter.getView(position, null, this);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
        view.setLayoutParams(lp);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRollingItemClickListener != null) {
                    onRollingItemClickListener.onRollingItemClick(view, RollingLayout.this, position);
                }
            }
        });
        return view;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Items sliding in and out stay inside the strip.
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reschedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(rollNext);
        super.onDetachedFromWindow();
    }
}
