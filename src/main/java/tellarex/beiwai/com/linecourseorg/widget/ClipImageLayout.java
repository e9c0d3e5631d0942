/*
 * Stacks two full-size children: an image view whose matrix the user drags and pinches, and an
 * overlay that darkens everything outside a centred square. Both compute that square with the same
 * clipRect function from their own size, so they stay in agreement. Zoom is bounded below by the
 * scale at which the image just covers the square, and every move or scale is followed by a shift
 * that keeps the square covered.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 头像裁剪区域：中间是一个正方形裁剪框，图片可以拖动和双指缩放（始终铺满裁剪框），
 * clip() 返回裁剪框内的图像。
 */
public class ClipImageLayout extends RelativeLayout {

    private static final int HORIZONTAL_PADDING_DP = 20;

    private final ClipZoomImageView mZoomImageView;
    private final ClipBorderView mClipBorderView;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int horizontalPadding = (int) (HORIZONTAL_PADDING_DP * getResources().getDisplayMetrics().density);

        mZoomImageView = new ClipZoomImageView(context, horizontalPadding);
        mClipBorderView = new ClipBorderView(context, horizontalPadding);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The image is added first and the border second, so the overlay draws on top. Touches
        // still reach the image because the overlay does not handle them.
        addView(mZoomImageView, lp);
        addView(mClipBorderView, lp);
    }

    public void setBitmap(Bitmap bitmap) {
        mZoomImageView.setImageBitmap(bitmap);
    }

    /**
     * 裁剪出裁剪框内的图片
     */
    public Bitmap clip() {
        return mZoomImageView.clip();
    }

    /**
     * 裁剪框：正方形，宽度为控件宽度减去左右边距，垂直居中
     */
    private static RectF clipRect(View view, int horizontalPadding) {
        // The square's side is the shorter dimension minus both paddings, never negative. A
        // 1080×1920 view with 60 px padding gives a side of 960, placed at left 60 and top 480.
        float size = Math.max(0, Math.min(view.getWidth(), view.getHeight()) - 2 * horizontalPadding);
        float left = (view.getWidth() - size) / 2f;
        float top = (view.getHeight() - size) / 2f;
        return new RectF(left, top, left + size, top + size);
    }

    /**
     * 可拖动、可缩放的图片
     */
    private static class ClipZoomImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener {

        private final int horizontalPadding;
        private final Matrix matrix = new Matrix();
        private final float[] values = new float[9];
        private final ScaleGestureDetector scaleGestureDetector;
        /**
         * Scale at which the image exactly covers the square; set by initMatrix and used as the
         * lower zoom limit.
         */
        private float minScale = 1f;
        private float lastX;
        private float lastY;
        /**
         * Pointer count of the previous event, so a finger landing or lifting resets the drag
         * anchor instead of making the image jump.
         */
        private int lastPointerCount;
        /**
         * Cleared when a new bitmap is set, so the next layout recomputes the fit.
         */
        private boolean initialized;

        ClipZoomImageView(Context context, int horizontalPadding) {
            super(context);
            this.horizontalPadding = horizontalPadding;
            setScaleType(ScaleType.MATRIX);
            scaleGestureDetector = new ScaleGestureDetector(context, this);
        }

        @Override
        public void setImageBitmap(Bitmap bm) {
            super.setImageBitmap(bm);
            initialized = false;
            requestLayout();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Layout also reruns the fit whenever the bounds change, which discards any user zoom
            // or pan.
            if (!initialized || changed) {
                initMatrix();
            }
        }

        /**
         * 初始缩放：图片的短边正好铺满裁剪框，并居中
         */
        private void initMatrix() {
            Drawable d = getDrawable();
            // Before the first layout the width and height are zero, so initialization waits and
            // initialized stays false.
            if (d == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            RectF clip = clipRect(this, horizontalPadding);
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            if (dw <= 0 || dh <= 0) {
                return;
            }
            // For example, a 2000×1000 image in a 960 square gives max(0.48, 0.96) = 0.96, so it
            // is drawn at 1920×960.
            minScale = Math.max(clip.width() / dw, clip.height() / dh);
            matrix.reset();
            matrix.postScale(minScale, minScale);
            // In a 1080×1920 view that example gets an offset of (-420, 480), which lines its top
            // and bottom up exactly with the square.
            matrix.postTranslate((getWidth() - dw * minScale) / 2f, (getHeight() - dh * minScale) / 2f);
            setImageMatrix(matrix);
            initialized = true;
        }

        private float getScale() {
            matrix.getValues(values);
            // Only uniform scaling and translation are ever applied, so the x scale entry is the
            // zoom level.
            return values[Matrix.MSCALE_X];
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = getScale();
            float factor = detector.getScaleFactor();
            // 不小于铺满裁剪框的比例，最大放大到 4 倍
            if (scale * factor < minScale) {
                factor = minScale / scale;
            } else if (scale * factor > minScale * 4) {
                factor = minScale * 4 / scale;
            }
            // Scaling around the gesture focus can expose empty area, which keepInsideClip
            // corrects before the matrix is applied.
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            keepInsideClip();
            setImageMatrix(matrix);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The scale detector sees every event first. Drags are still applied during a pinch,
            // moving the image by the change in the fingers' centre.
            scaleGestureDetector.onTouchEvent(event);
            // 多指时以各手指的中心点计算拖动距离
            float x = 0;
            float y = 0;
            int pointerCount = event.getPointerCount();
            for (int i = 0; i < pointerCount; i++) {
                x += event.getX(i);
                y += event.getY(i);
            }
            x /= pointerCount;
            y /= pointerCount;
            if (pointerCount != lastPointerCount) {
                lastX = x;
                lastY = y;
            }
            lastPointerCount = pointerCount;

            // getAction keeps the pointer index bits for secondary fingers going down or up, so
            // those events match no case; the count change on the next event resets the anchor.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepInsideClip();
                    setImageMatrix(matrix);
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastPointerCount = 0;
                    break;
            }
            return true;
        }

        /**
         * 拖动或缩放后不让裁剪框内出现空白
         */
        private void keepInsideClip() {
            Drawable d = getDrawable();
            if (d == null) {
                return;
            }
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
            RectF clip = clipRect(this, horizontalPadding);
            float dx = 0;
            float dy = 0;
            // Because zoom never drops below minScale, the image is at least as large as the
            // square. So on each axis at most one side can sit inside it, and a single shift
            // closes the gap.
            if (rect.left > clip.left) {
                dx = clip.left - rect.left;
            } else if (rect.right < clip.right) {
                dx = clip.right - rect.right;
            }
            if (rect.top > clip.top) {
                dy = clip.top - rect.top;
            } else if (rect.bottom < clip.bottom) {
                dy = clip.bottom - rect.bottom;
            }
            matrix.postTranslate(dx, dy);
        }

        Bitmap clip() {
            // 还没有布局时没有裁剪框，直接返回原图的副本
            if (getWidth() == 0 || getHeight() == 0) {
                Drawable d = getDrawable();
                if (d == null) {
                    return null;
                }
                // Sizes are kept at least 1 because createBitmap rejects zero dimensions and
                // drawables without an intrinsic size report -1.
                Bitmap copy = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()),
                        Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(copy);
                d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                d.draw(canvas);
                return copy;
            }
            Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            // Renders the view as shown, with the current matrix, so the crop matches what the
            // user sees inside the square.
            draw(new Canvas(whole));
            RectF clip = clipRect(this, horizontalPadding);
            int size = Math.max(1, (int) clip.width());
            Bitmap result = Bitmap.createBitmap(whole, (int) clip.left, (int) clip.top,
                    Math.min(size, whole.getWidth() - (int) clip.left),
                    Math.min(size, whole.getHeight() - (int) clip.top));
            // createBitmap may return its source when the subset covers all of it, so the full
            // bitmap is recycled only when a separate one was made.
            if (result != whole) {
                whole.recycle();
            }
            return result;
        }
    }

    /**
     * 裁剪框外半透明遮罩与白色边框
     */
    private static class ClipBorderView extends View {

        private final int horizontalPadding;
        private final Paint maskPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClipBorderView(Context context, int horizontalPadding) {
            super(context);
            this.horizontalPadding = horizontalPadding;
            maskPaint.setColor(Color.parseColor("#AA000000"));
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF clip = clipRect(this, horizontalPadding);
            // The top and bottom bands span the full width and the side bands only the square's
            // height, so no area is darkened twice.
            canvas.drawRect(0, 0, getWidth(), clip.top, maskPaint);
            canvas.drawRect(0, clip.bottom, getWidth(), getHeight(), maskPaint);
            canvas.drawRect(0, clip.top, clip.left, clip.bottom, maskPaint);
            canvas.drawRect(clip.right, clip.top, getWidth(), clip.bottom, maskPaint);
            canvas.drawRect(clip, borderPaint);
        }
    }
}
