/*
 * Search header that inflates its layout into itself, calls ButterKnife.bind and then wires its
 * child views. The back button calls the setOnButton listener if one is set; otherwise it finishes
 * the activity given to setActivity, and it does nothing when neither was given. A TextWatcher
 * shows the clear button only while the field holds text, and clearText empties the field.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import tellarex.beiwai.com.linecourseorg.R;

/**
 * 搜索页顶部的搜索栏：返回按钮、搜索图标、输入框和清除按钮。
 * 输入框有内容时才显示清除按钮；返回按钮交给 setOnButton 设置的回调，没有回调时关闭所在页面。
 */
public class SearchBar extends LinearLayout {

    LinearLayout mInternalIvSearchIcon;
    RelativeLayout mInternalRvHolder;
    ViewSwitcher mInternalVsCancel;
    ImageView mInternalIvClear;
    ImageView iv_back;
    EditText mInternalEtSearch;

    private Activity activity;
    private OnButtonClickListener onButtonClickListener;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_search_bar, this, true);
        ButterKnife.bind(this);

        // Both fields are read at tap time, so they can be set after construction; a listener
        // always takes precedence over finishing the activity.
        iv_back.setOnClickListener(v -> {
            if (onButtonClickListener != null) {
                onButtonClickListener.onClick();
            } else if (activity != null) {
                activity.finish();
            }
        });
        // The watcher is added only after this point and fires only on later edits, so the
        // starting state for an empty field is set here.
        mInternalIvClear.setVisibility(View.GONE);
        mInternalEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText("") from clearText, so clearing the
                // field also hides the clear button.
                mInternalIvClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 清空输入框（清除按钮的点击事件）
     */
    void clearText() {
        mInternalEtSearch.setText("");
    }

    public EditText getEditTextSearch() {
        return mInternalEtSearch;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnButton(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }

    /**
     * 返回按钮回调
     */
    public interface OnButtonClickListener {
        void onClick();
    }
}
