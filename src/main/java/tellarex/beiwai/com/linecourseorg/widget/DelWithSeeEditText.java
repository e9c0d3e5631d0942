/*
 * Extends an EditText with two icons drawn inside its right edge: an eye that switches the text
 * between hidden and shown, and, while there is text, a clear button just left of the eye. Space
 * for the icons comes from a larger right padding. rightPadding is the one value used by the
 * padding, the touch hit test and the redraws, so every place that shows or hides the clear button
 * recomputes it. A tap counts when the finger lifts inside that strip, and normal EditText touch
 * handling still runs afterwards.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.utils.ViewUtils;

/**
 * 可以删除输入的内容的，也可以查看密码的EditText
 */
public class DelWithSeeEditText extends EditText implements View.OnFocusChangeListener {

    /**
     * Clear-button bitmap as loaded. clearBut points to it while the button is shown and is null
     * while hidden, and both onDraw and the clear-tap branch check that.
     */
    private Bitmap clearButShow;
    private Bitmap clearBut;
    /**
     * Eye bitmap that is drawn now; a tap on the eye swaps it between the visible and invisible
     * bitmaps.
     */
    private Bitmap passwordEye;
    private Bitmap passwordEyeVisible;
    private Bitmap passwordEyeInvisible;
    private Paint bitmapPaint;
    /**
     * Right padding the view had before this class changed it. Every later padding is computed
     * from this value, so the icon widths are added once and do not pile up on each text change.
     */
    private int initPaddingRight;
    private int rightPadding;
    /**
     * Gap of 5 dp placed to the right of the eye and between the two icons.
     */
    private int rightOffset;

    private Context context;

    public DelWithSeeEditText(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.context = context;
        init();
    }

    public DelWithSeeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DelWithSeeEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // rightOffset has to be set before regechDele, which uses it to size the padding.
        rightOffset = ViewUtils.dp2px(getContext(), 5);
        regechDele();
    }

    /**
     * Loads the three bitmaps first, because their widths feed the padding, then sizes the padding
     * for the current text. Example with no original right padding, a 40 px eye, a 40 px clear
     * icon and a 10 px offset: empty text gives 40 + 10 = 50, and non-empty text gives 40 + 40 +
     * 10 + 10 = 100.
     */
    private void regechDele() {

        // 获取删除按钮的位图对象
        clearButShow = ((BitmapDrawable) getResources().getDrawable(
                R.mipmap.icon_edittext_delete)).getBitmap();
        // 获取看密码的眼睛为隐藏时的位图工作
        passwordEyeInvisible = ((BitmapDrawable) getResources().getDrawable(
                R.mipmap.password_invisible)).getBitmap();

        passwordEyeVisible = ((BitmapDrawable) getResources().getDrawable(
                R.mipmap.password_visible)).getBitmap();

        // 默认显示的是密码隐藏的眼睛
        passwordEye = passwordEyeInvisible;

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        // 记录原有的右侧内边距
        initPaddingRight = this.getPaddingRight();
        // 改变焦点时处理
        this.setOnFocusChangeListener(this);
        if (TextUtils.isEmpty(getText().toString())) {
            // 如果此时没有输入文字，则只显示一直看密码的按钮
            clearBut = null;
            rightPadding = initPaddingRight + passwordEye.getWidth() + rightOffset;
        } else {
            // 默认显示两个按钮
            clearBut = clearButShow;
            rightPadding = initPaddingRight + clearBut.getWidth() +passwordEye.getWidth() + rightOffset + rightOffset;
        }

        setPadding(this.getPaddingLeft(), this.getPaddingTop(), rightPadding,
                this.getPaddingBottom());

        // The watcher is added last, so from here on every edit keeps the padding in step with
        // whether there is text.
        initTextChange();
    }

    /**************************************
     * 功能:输入框内容改变时，是否需要改变 padding的值
     */
    private void initTextChange() {
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Runs on every edit. Any text shows the clear button and reserves room for both
                // icons; an empty field keeps room for the eye only.
                if (s.length() > 0) {
                    clearBut = clearButShow;
                    rightPadding = initPaddingRight + clearBut.getWidth() + passwordEye.getWidth() + rightOffset + rightOffset;
                    invalidate();
                } else {
                    clearBut = null;
                    rightPadding = initPaddingRight + passwordEye.getWidth() + rightOffset;
                    invalidate();
                }
                setPadding(getPaddingLeft(), getPaddingTop(), rightPadding,
                        getPaddingBottom());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**************************************
     * 功能：功能事件的处理
     */

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float eventX = event.getX();
            // Left edge of the reserved strip. Example: a width of 400 and a rightPadding of 100
            // put it at 300.
            int min = this.getMeasuredWidth() - rightPadding;
            // With that example and both icons shown, the eye zone starts at 100 - (40 + 10) = 50.
            // A tap at x 380 (difference 80) switches the eye, a tap at 320 (difference 20) clears
            // the text, and a tap at 250 (difference -50) is left to the EditText alone.
            float difference = eventX - min;
            // 判断触发的是密码的眼睛还是删除按钮
            // 点击落在右侧按钮区域内
            if (difference >= 0) {
                // 点击落在最右侧的眼睛上
                if (difference >= rightPadding - (passwordEye.getWidth() + rightOffset)) {
                    //触发修改眼睛的显隐
                    System.out.println("眼睛区域被点击了");
                    // 表示密码隐藏
                    if (getInputType() == 0x00000081) {
                        setInputType(0x00000091);// 设置输入框里面内容为可见
                        // Puts the cursor back at the end of the text after the input type
                        // changes; the other branch does the same.
                        setSelection(getText().length());
                        passwordEye = passwordEyeVisible;
                        invalidate();
                        // 密码显示
                    } else {
                        setInputType(0x00000081);
                        setSelection(getText().length());
                        passwordEye = passwordEyeInvisible;
                        invalidate();
                    }
                } else if (clearBut != null) {
                    // 是删除按钮时，清空文字，并把按钮状态恢复为初始化状态
                    setText("");
                    // Clearing also hides the clear button and shrinks the padding at once,
                    // without waiting for the text watcher.
                    clearBut = null;
                    rightPadding = initPaddingRight + passwordEye.getWidth() + rightOffset;
                    setPadding(getPaddingLeft(), getPaddingTop(), rightPadding,
                            getPaddingBottom());

                    invalidate();
                }
            }
        }
        // Always passed on, so taps on the icons still reach EditText handling such as focusing.
        return super.onTouchEvent(event);
    }

    /**************************************
     * 功能：绘制图片的问题
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Text is drawn first so the icons paint over it. The canvas is then shifted by the
        // horizontal scroll so the icons stay fixed at the visible right edge while long text
        // scrolls.
        super.onDraw(canvas);
        // 保存画布状态
        canvas.save();
        // 将偏移量移动到有效位置
        canvas.translate(getScrollX(), 0);
        // 绘制眼睛图片
        int leftPasswordEyeX = (getMeasuredWidth() - passwordEye.getWidth() - rightOffset);
        // With a width of 400, a 40 px eye and a 10 px offset, the eye is drawn at x 350 and the
        // clear icon at 350 - 40 - 10 = 300, matching the strip that the touch handler tests. Both
        // icons are centred vertically.
        canvas.drawBitmap(passwordEye, leftPasswordEyeX, (getMeasuredHeight() - passwordEye
                .getHeight()) / 2, bitmapPaint);

        // 绘制删除按钮
        if (clearBut != null) {
            int butx = (leftPasswordEyeX - clearBut.getWidth() - rightOffset);
            canvas.drawBitmap(clearBut, butx, (getMeasuredHeight() - clearBut
                    .getHeight()) / 2, bitmapPaint);
        }
        // 恢复画布状态
        canvas.restore();
    }

    /**
     * Gaining focus while there is text shows the clear button again and recomputes rightPadding;
     * losing focus hides it. Neither branch calls setPadding. While the button is hidden, a tap
     * left of the eye does nothing because clearBut is null.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (getText().length() > 0) {
                clearBut = clearButShow;
                rightPadding = initPaddingRight + clearBut.getWidth() + passwordEye.getWidth() + rightOffset + rightOffset;
                invalidate();
            }
        } else {
            clearBut = null;
            invalidate();
        }
    }
}
