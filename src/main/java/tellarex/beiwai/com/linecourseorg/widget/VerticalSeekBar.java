/*
 * A SeekBar turned to run vertically. Width and height are swapped in onMeasure and onSizeChanged,
 * so the parent logic lays out a horizontal bar. onDraw rotates the canvas to stand it upright.
 * Touch handling maps vertical position to progress, with the bottom at 0.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context)
    {
        super(context);
    }
    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    public VerticalSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    /**
     * 尺寸变化时交换宽高
     *
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Passing height as width lets the parent place the track and thumb along the vertical
        // length.
        super.onSizeChanged(h, w, oldh, oldw);
    }
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec)
    {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // After measuring with swapped specs, the result is swapped back so the view takes the
        // tall shape in layout.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
    /**
     * 绘制拖动条
     *
     */
    @Override
    protected void onDraw(Canvas c)
    {
        // 将进度条逆时针旋转90度
        c.rotate(-90);
        // 将旋转后的进度移回来
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }
    /**
     * 触摸响应
     *
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A disabled bar ignores touches and reports them as not handled.
        if (!isEnabled())
        {
            return false;
        }
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            // With max 100 and height 200, y = 50 gives 100 - 25 = 75; y = 200 gives 0. A touch
            // outside the view gives values out of range, which setProgress clamps.
            case MotionEvent.ACTION_UP:
                // 根据触摸位置计算进度，底部为0，顶部为最大值
                int progress = (int) (getMax() - getMax() * event.getY()
                        / getHeight());
                setProgress(progress);
                break;
            default:
                // Other actions, such as cancel, keep the parent's behavior.
                return super.onTouchEvent(event);
        }
        return true;
    }
    @Override
    public synchronized void setProgress(int progress)
    {
        super.setProgress(progress);
        // Repeats the swapped size update with the current size after each progress change, so the
        // parent recomputes its layout for the new value.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
