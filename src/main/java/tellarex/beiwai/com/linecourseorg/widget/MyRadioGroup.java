/*
 * Radio group that finds RadioButtons at any depth, both in onFinishInflate and through addView.
 * It gives each button an id and one shared listener. When a button turns on, the listener
 * unchecks the previous button by mCheckedId and reports the new id. mProtectFromCheckedChange is
 * raised around each programmatic uncheck.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可以嵌套布局的单选组：RadioButton 不必是直接子View（例如分两行摆放），
 * 组内任何层级的 RadioButton 互斥，选中变化时回调 OnCheckedChangeListener。
 */
public class MyRadioGroup extends LinearLayout {

    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 下面取消旧按钮时会再次回调到这里，需要忽略
                    if (mProtectFromCheckedChange || !isChecked) {
                        return;
                    }
                    // This runs only when a button turns on outside a programmatic uncheck. A tap
                    // on a radio button that is already checked cannot uncheck it, so such a tap
                    // never reaches this point.
                    setCheckedId(buttonView.getId());
                }
            };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachButtons(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other addView overloads end in this one, so buttons added any way get hooked up.
        // During inflation the children also pass through here, and onFinishInflate then visits
        // them again; setting the same listener twice changes nothing.
        super.addView(child, index, params);
        attachButtons(child);
    }

    /**
     * 给 view 及其子View中的每个 RadioButton 挂上监听；布局中已选中的按钮作为初始选中项
     */
    private void attachButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                // setCheckedStateForView finds the old button with findViewById, so every button
                // needs a real id.
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(mChildOnCheckedChangeListener);
            if (button.isChecked()) {
                // The flag keeps the uncheck of an earlier pre-checked button from reporting. No
                // listener call happens for the initial selection. With two buttons checked in
                // XML, the later one in the walk stays checked.
                mProtectFromCheckedChange = true;
                if (mCheckedId != View.NO_ID && mCheckedId != button.getId()) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mProtectFromCheckedChange = false;
                mCheckedId = button.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachButtons(group.getChildAt(i));
            }
        }
    }

    private void setCheckedId(int id) {
        // The same id means the tapped button was already the selection, so returning here avoids
        // a duplicate callback.
        if (id == mCheckedId) {
            return;
        }
        mProtectFromCheckedChange = true;
        if (mCheckedId != View.NO_ID) {
            setCheckedStateForView(mCheckedId, false);
        }
        mProtectFromCheckedChange = false;
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // Searches from the group downward, so it finds the old button at any depth. If two
        // buttons share an id, it finds the first.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * 选中项变化回调
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }
}
