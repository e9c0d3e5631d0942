/*
 * Glide transformation that first centre-crops the image to the requested size. It then draws the
 * crop through a BitmapShader into a rounded rectangle on a pooled ARGB_8888 bitmap, leaving the
 * four corners unpainted. The radius is fixed per instance from the display density. equals,
 * hashCode and the disk-cache key all derive from that radius, so instances with the same radius
 * share cached results.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换：先按目标尺寸居中裁剪，再把四角裁成圆角（默认 4dp）。
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "tellarex.beiwai.com.linecourseorg.widget.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    private static final int DEFAULT_RADIUS_DP = 4;

    private final float radius;

    public GlideRoundTransform(Context context) {
        // At density 2.0 the radius is 8 px; at 3.0 it is 12 px.
        this.radius = context.getResources().getDisplayMetrics().density * DEFAULT_RADIUS_DP;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Marked as having alpha so that the corners outside the round rect show through as
        // transparent.
        result.setHasAlpha(true);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The round rect covers exactly the source's width and height, so the shader maps each
        // source pixel to the same result pixel; CLAMP only decides what lies beyond the edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is added as its 4 float bytes after the id bytes, so a different radius gives
        // a different disk-cache key.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
