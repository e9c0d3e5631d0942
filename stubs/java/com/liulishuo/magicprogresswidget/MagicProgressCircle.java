// Stand-in for MagicProgressCircle (com.liulishuo.magicprogresswidget), which no registry serves
// here. Written from the app's calls: setSmoothPercent(float, long), setDefaultColor,
// setStartColor, setEndColor. A ring whose arc shows a percentage (0..1), drawn in a gradient from
// the start to the end colour over a ring in the default colour.
package com.liulishuo.magicprogresswidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class MagicProgressCircle extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float strokeWidth;
    private int defaultColor = 0xFFE6E6E6;
    private int startColor = 0xFF2FC1FF;
    private int endColor = 0xFF0A84FF;
    private float percent;
    private ValueAnimator animator;

    /**
     * Unlike the real MagicProgressCircle, this stub has no setPercent and no one-argument
     * setSmoothPercent; only the two-argument form moves the arc.
     */
    public MagicProgressCircle(Context context) {
        this(context, null);
    }

    public MagicProgressCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The real widget reads its own XML attributes, such as percent, start, end and default
     * colours, and stroke width; this stub ignores attrs, so the ring always starts at 0 with a
     * fixed 4dp stroke and the colours above until the setters are called.
     */
    public MagicProgressCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Animates the arc from its current value to percent (0..1) over duration milliseconds. */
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
                MagicProgressCircle.this.percent = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setDefaultColor(int color) {
        defaultColor = color;
        invalidate();
    }

    public void setStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setEndColor(int color) {
        endColor = color;
        invalidate();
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
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h) - strokeWidth;
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        oval.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
        ringPaint.setColor(defaultColor);
        canvas.drawOval(oval, ringPaint);
        if (percent <= 0f) {
            return;
        }
        // The gradient runs clockwise from the top (the sweep starts at 3 o'clock, hence the
        // rotation by -90 degrees).
        SweepGradient gradient = new SweepGradient(cx, cy,
                new int[]{startColor, endColor, endColor}, new float[]{0f, percent, 1f});
        arcPaint.setShader(gradient);
        canvas.save();
        canvas.rotate(-90, cx, cy);
        canvas.drawArc(oval, 0, 360 * percent, false, arcPaint);
        canvas.restore();
    }
}
