/*
 * Draws a small fish in code: an oval body, a triangular tail and a round eye. Every coordinate is
 * a fraction of the current width and height, so the figure scales to whatever size layout gives
 * it. The paints are set up once in the constructor, and onDraw reuses the one tail Path on every
 * frame.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载视图里的小鱼图案（身体、尾巴、眼睛），与旁边的进度条一起表示 “加载中”。
 */
public class FishDrawableView extends View {

    private final Paint bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint finPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A field, so that onDraw, which runs on every frame, reuses one Path; reset() below clears
     * the points of the previous frame.
     */
    private final Path tailPath = new Path();

    public FishDrawableView(Context context) {
        this(context, null);
    }

    public FishDrawableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FishDrawableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bodyPaint.setColor(Color.parseColor("#FF8941"));
        finPaint.setColor(Color.parseColor("#FFB07F"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 没有指定大小时默认 60dp x 36dp
        float density = getResources().getDisplayMetrics().density;
        // With an EXACTLY spec resolveSize returns that size. With AT_MOST it returns the smaller
        // of the default and the limit.
        int w = resolveSize((int) (60 * density), widthMeasureSpec);
        int h = resolveSize((int) (36 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float cy = h / 2;
        // 身体：头朝左的椭圆
        canvas.drawOval(w * 0.05f, h * 0.2f, w * 0.7f, h * 0.8f, bodyPaint);
        // 尾巴
        tailPath.reset();
        // The tail apex sits at 0.65 of the width, inside the body, which ends at 0.7, so tail and
        // body overlap with no gap; at 60x36 px the apex is at (39, 18).
        tailPath.moveTo(w * 0.65f, cy);
        tailPath.lineTo(w * 0.98f, h * 0.1f);
        tailPath.lineTo(w * 0.98f, h * 0.9f);
        tailPath.close();
        canvas.drawPath(tailPath, finPaint);
        // 眼睛
        canvas.drawCircle(w * 0.2f, cy - h * 0.08f, h * 0.05f, finPaint);
    }
}
