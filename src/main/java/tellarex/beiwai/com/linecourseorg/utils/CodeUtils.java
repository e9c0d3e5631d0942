/*
 * Draws the given text onto a fixed 160×60 bitmap, one character at a time, each with its own
 * random colour, weight, skew and vertical jitter, then adds random lines across it. A single
 * shared instance keeps the last drawn text, so getCode returns whatever the most recent
 * createBitmap call drew.
 */
package tellarex.beiwai.com.linecourseorg.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：把服务端给出的验证码文字画成一张带干扰线的图片，并记下这次画的验证码。
 * 文字由服务端生成，这里只负责绘制，不生成也不校验。
 */
public class CodeUtils {

    // 图片尺寸（px）
    private static final int DEFAULT_WIDTH = 160;
    private static final int DEFAULT_HEIGHT = 60;
    // 文字
    private static final int FONT_SIZE = 40;
    private static final int BASE_PADDING_LEFT = 12;
    private static final int RANGE_PADDING_LEFT = 12;
    private static final int BASE_PADDING_TOP = 42;
    private static final int RANGE_PADDING_TOP = 10;
    // 干扰线条数
    private static final int LINE_NUMBER = 3;

    private static CodeUtils mCodeUtils;

    private final Random mRandom = new Random();
    private String code;

    private CodeUtils() {
    }

    public static synchronized CodeUtils getInstance() {
        if (mCodeUtils == null) {
            mCodeUtils = new CodeUtils();
        }
        return mCodeUtils;
    }

    /**
     * 把验证码画成图片；code 为 null 时按空串处理（只画底色和干扰线）
     */
    public Bitmap createBitmap(String code) {
        this.code = code == null ? "" : code;

        Bitmap bitmap = Bitmap.createBitmap(DEFAULT_WIDTH, DEFAULT_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);

        // 每个字符随机颜色、粗细与上下位置，字符间距随字数收紧，保证画在图片内
        int count = this.code.length();
        // Characters share the width left after a 12 px margin on each side: with 4 characters the
        // step is (160 - 24) / 4 = 34. The floor of 1 keeps the text advancing once there are more
        // than 136 characters.
        int step = count == 0 ? 0 : Math.max(1, (DEFAULT_WIDTH - BASE_PADDING_LEFT * 2) / count);
        int left = BASE_PADDING_LEFT;
        for (int i = 0; i < count; i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(mRandom.nextBoolean());
            // Skew is a tenth-step value from 0 to 1.0 with a random sign, halved, so it ranges
            // from -0.5 to 0.5.
            paint.setTextSkewX(mRandom.nextInt(11) / 10f * (mRandom.nextBoolean() ? 1 : -1) / 2);
            // Baseline is 42 + [0, 9] - 5, so it falls between 37 and 46 px within the 60 px
            // height.
            int top = BASE_PADDING_TOP + mRandom.nextInt(RANGE_PADDING_TOP) - RANGE_PADDING_TOP / 2;
            canvas.drawText(String.valueOf(this.code.charAt(i)), left, top, paint);
            // When the step exceeds 12 it is shortened by 0 to 5 px at random, so a step of 34
            // gives advances of 29 to 34. Smaller steps are used unchanged.
            left += step > RANGE_PADDING_LEFT ? step - mRandom.nextInt(RANGE_PADDING_LEFT / 2) : step;
        }

        // 干扰线
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_NUMBER; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(mRandom.nextInt(DEFAULT_WIDTH), mRandom.nextInt(DEFAULT_HEIGHT),
                    mRandom.nextInt(DEFAULT_WIDTH), mRandom.nextInt(DEFAULT_HEIGHT), paint);
        }
        return bitmap;
    }

    /**
     * 最近一次画出的验证码
     */
    public String getCode() {
        return code;
    }

    private int randomColor() {
        // 偏暗的颜色，在浅灰底色上看得清
        return Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160));
    }
}
