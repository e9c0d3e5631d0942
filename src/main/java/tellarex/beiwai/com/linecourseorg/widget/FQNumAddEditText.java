/*
 * Wraps an EditText with a character counter and a total label, set up through chained setters and
 * switched on by show(). show() applies a LengthFilter of MaxNum and attaches a TextWatcher. After
 * each change the watcher cuts text beyond MaxNum and rewrites the counter as "n" in SINGULAR mode
 * or "n/MaxNum" in PERCENTAGE mode. Call setType and setLength before show(), because show reads
 * both values.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tellarex.beiwai.com.linecourseorg.R;

/**
 * @des 带字数个数的EditText
 */
public class FQNumAddEditText extends RelativeLayout {

    private TextView tvNum;
    private EditText etContent;
    /**
     * Counter format. A value other than SINGULAR or PERCENTAGE leaves the counter text unchanged.
     */
    private String TYPES = SINGULAR;
    public static final String SINGULAR = "Singular";//数字个数
    public static final String PERCENTAGE = "Percentage";//百分比
    /**
     * The default limit of 100 applies unless setLength runs before show().
     */
    private int MaxNum = 100;   //最大限制个数
    private TextView tvTotalLabel;

    public FQNumAddEditText(Context context) {
        this(context, null);
    }

    public FQNumAddEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.fq_num_edittext, this, true);
        etContent = findViewById(R.id.etContent);
        tvNum = findViewById(R.id.tvNum);
        tvTotalLabel = findViewById(R.id.tv_label);
    }

    public FQNumAddEditText show() {

        if (TYPES.equals(SINGULAR)) {
            tvNum.setText("0");
        } else if (TYPES.equals(PERCENTAGE)) {
            tvNum.setText("0/" + MaxNum);
        }
        // The filter blocks typing and pasting past MaxNum; the watcher trims any text that still
        // gets longer.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MaxNum)});   //限制最大输入长度
        etContent.addTextChangedListener(mTextWatcher); //添加输入字数监听
        return this;
    }


    public FQNumAddEditText setType(String TYPES) {
        this.TYPES = TYPES;
        return this;
    }

    public FQNumAddEditText setLength(int MaxNum) {
        this.MaxNum = MaxNum;
        // setLength changes both the limit and the label. setLabelLength below changes only the
        // label, so the two can differ.
        tvTotalLabel.setText("/" + MaxNum);
        return this;
    }

    public FQNumAddEditText setLabelLength(int MaxNum) {
        tvTotalLabel.setText("/" + MaxNum);
        return this;
    }

    public FQNumAddEditText setEtHint(String hint) {
        SpannableString spannableString = new SpannableString(hint);
        // Size 13 is in dp because the second argument is true, and it applies only to the hint
        // text.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
        spannableString.setSpan(ass, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        etContent.setHint(spannableString);
        return this;
    }

    public FQNumAddEditText setEtMinHeight(int height) {
        etContent.setMinHeight(height);
        return this;
    }

    public FQNumAddEditText setNumTextViewEnable(boolean isTrue) {
        if (!isTrue) {
            tvTotalLabel.setVisibility(GONE);
            tvNum.setVisibility(GONE);
        } else {
            tvTotalLabel.setVisibility(VISIBLE);
            tvNum.setVisibility(VISIBLE);
        }
        return this;
    }

    private int editStart, editEnd;
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The selection is captured before trimming, and the loop deletes backwards from it.
            editStart = etContent.getSelectionStart(); //光标位置
            editEnd = etContent.getSelectionEnd(); //选区结束位置

            // The watcher is detached while it edits s, because each delete would otherwise call
            // afterTextChanged again. It is re-attached afterwards.
            etContent.removeTextChangedListener(mTextWatcher);
            while (calculateLength(s.toString()) > MaxNum) {
                // Removes one char before the cursor per pass. Example: limit 100, a paste leaving
                // 103 chars with cursor at 103 deletes positions 102, 101 and 100. Once the cursor
                // reaches 0, the excess beyond the limit is cut from the end instead.
                if (editStart <= 0) {
                    s.delete(MaxNum, s.length());
                    break;
                }
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            etContent.addTextChangedListener(mTextWatcher);

            setLeftCount();
        }
    };

    /**
     * 显示字数
     */
    private void setLeftCount() {
        if (TYPES.equals(SINGULAR)) {
            tvNum.setText(String.valueOf(getInputCount()));
        } else if (TYPES.equals(PERCENTAGE)) {
            tvNum.setText(getInputCount() + "/" + MaxNum);
        }
    }

    private long getInputCount() {
        return calculateLength(etContent.getText().toString());
    }

    /**
     * 输入变化时计算字数
     */
    public static long calculateLength(CharSequence c) {
        // Both branches add one, so the result equals c.length(). For example, "abc" gives 3.
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0) {
                len++;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    /**
     * 得到输入框的值
     */
    public String getInputTxt() {
        // The result is trimmed, so leading and trailing spaces counted by the counter are not
        // returned.
        return etContent.getText().toString().trim();
    }
}
