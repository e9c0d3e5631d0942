// Stand-in for MagicProgressBar (com.liulishuo.magicprogresswidget), which no registry serves here.
// The app only uses it as a view type (CourseNotStudyDetailFragment_ViewBinding). A rounded
// horizontal bar filled to a percentage (0..1); setSmoothPercent animates like MagicProgressCircle.
package com.liulishuo.magicprogresswidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike the real MagicProgressBar, this stub has no setPercent, setFillColor or
 * setBackgroundColor, so only setSmoothPercent changes what is drawn.
 */
public class MagicProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int backgroundColor = 0xFFE6E6E6;
    private int fillColor = 0xFF0A84FF;
    private float percent;
    private ValueAnimator animator;

    public MagicProgressBar(Context context) {
        this(context, null);
    }

    public MagicProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The real widget reads its own XML attributes, such as fill colour, background colour and
     * percent; this stub passes attrs only to View and ignores them, so inflated bars always start
     * empty in the fixed colours above.
     */
    public MagicProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Animates the fill from its current value to percent (0..1) over duration milliseconds. */
    public void setSmoothPercent(float percent, long duration) {
        final float target = Math.max(0f, Math.min(1f, percent));
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(this.percent, target);
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MagicProgressBar.this.percent = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float radius = (bottom - top) / 2f;
        rect.set(left, top, right, bottom);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (percent > 0f) {
            rect.set(left, top, left + (right - left) * percent, bottom);
            paint.setColor(fillColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
