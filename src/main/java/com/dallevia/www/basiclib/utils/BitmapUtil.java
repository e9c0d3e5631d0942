/*
 * Image helpers: load remote images into views with Glide, decode files at reduced size, read the
 * EXIF rotation and rotate a bitmap, and save bitmaps to files. The rotation reader and rotator
 * are meant to be used together to turn a camera photo upright, and saveBitmapToSDCard builds a
 * time-stamped path and delegates the write to savePhotoToSDCard.
 */
package com.dallevia.www.basiclib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dallevia.www.basiclib.BaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class BitmapUtil {

    /**
     * 显示课程封面
     */
    public static void showCourseLogo(Context context, String url, ImageView imageView) {
        // Missing input is ignored silently, so the view keeps whatever image it had.
        if (context == null || imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 显示头像或机构图片
     */
    public static void showAvarta(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 按给定的最大宽高缩小解码图片，解码失败返回null
     */
    public static Bitmap convertToBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        int sample = 1;
        // Doubles the sample size until both sides fit. Example: 4000x3000 with limits 1080x1920
        // gives 2 (2000 is still too wide), then 4 (1000x750), so sample is 4.
        while (width / sample > maxWidth || height / sample > maxHeight) {
            sample *= 2;
        }
        // The second pass decodes pixels with the chosen power-of-two sample size.
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * 读取图片EXIF中的旋转角度（0、90、180、270）
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations are not handled and fall to 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file counts as not rotated.
            return 0;
        }
    }

    /**
     * 把图片旋转指定角度
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The filter flag smooths the rotated pixels. For 90 or 270 degrees the result swaps width
        // and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 保存到应用图片目录，返回文件路径；保存失败返回null
     */
    public static String saveBitmapToSDCard(Bitmap bitmap) {
        Context context = BaseApp.getInstance();
        // Falls back to internal storage when external storage is unavailable.
        File dir = context.getExternalFilesDir("image");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "image");
        }
        // Names use the current time in milliseconds, and the .jpg ending makes savePhotoToSDCard
        // write JPEG.
        String path = new File(dir, System.currentTimeMillis() + ".jpg").getPath();
        return savePhotoToSDCard(bitmap, path) ? path : null;
    }

    /**
     * 把图片保存到指定路径（png保存为PNG，其余为JPEG）
     */
    public static boolean savePhotoToSDCard(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The format follows the extension only; for example "a.PNG" is lowercased and saved as
        // PNG, and anything else is saved as JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality; PNG output is lossless anyway. A false
            // result from compress is passed on as a failure.
            return bitmap.compress(format, 100, fos);
        } catch (IOException e) {
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
