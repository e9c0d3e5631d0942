/*
 * A display-only progress track. setProgress clamps a 0 to 100 value and redraws, setSections
 * stores marker percentages, and onDraw paints the track, the filled part up to the progress, a
 * dot at each marker and a round thumb on top. All sizes are fixed from the screen density at
 * construction, and the view never handles touches itself.
 */
package com.dallevia.www.basiclib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放进度条（0-100），在sections给出的百分比位置画出圆点，标出视频中的题目位置。
 * 它只负责显示，拖动由播放器转给原来的进度条处理
 */
public class BubbleSeekBar extends View {

    private static final float MAX = 100f;

    private float progress;
    private int[] sections;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Track thickness and the two radii are fixed in pixels from the density, e.g. density 3 gives
     * 6, 9 and 18 px.
     */
    private final float trackHeight;
    private final float sectionRadius;
    private final float thumbRadius;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        trackHeight = 2 * density;
        sectionRadius = 3 * density;
        thumbRadius = 6 * density;
        trackPaint.setColor(Color.parseColor("#80FFFFFF"));
        progressPaint.setColor(Color.parseColor("#5467D6"));
        sectionPaint.setColor(Color.parseColor("#FFC107"));
        thumbPaint.setColor(Color.WHITE);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(MAX, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * 题目位置，单位是占总时长的百分比
     */
    public void setSections(int[] sections) {
        // The array is kept by reference, so later changes to its entries show up on the next
        // redraw; null means no markers.
        this.sections = sections;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for the thumb's diameter plus vertical padding; resolveSize lets an exact
        // height override it.
        int minHeight = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both ends are inset by the thumb radius so a thumb at 0 or 100 stays inside the view;
        // e.g. width 300, no padding and radius 12 give a track from 12 to 288, with progress 50
        // at x 150.
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        // Nothing is drawn when the view is too narrow to leave any track between the insets.
        if (right <= left) {
            return;
        }
        float centerY = getHeight() / 2f;
        float width = right - left;
        canvas.drawRect(left, centerY - trackHeight / 2, right, centerY + trackHeight / 2, trackPaint);
        float progressX = left + width * progress / MAX;
        canvas.drawRect(left, centerY - trackHeight / 2, progressX, centerY + trackHeight / 2, progressPaint);
        if (sections != null) {
            for (int section : sections) {
                // Positions outside 0-100 (for example from a zero standard time) are not drawn.
                if (section < 0 || section > MAX) {
                    continue;
                }
                canvas.drawCircle(left + width * section / MAX, centerY, sectionRadius, sectionPaint);
            }
        }
        canvas.drawCircle(progressX, centerY, thumbRadius, thumbPaint);
    }
}
