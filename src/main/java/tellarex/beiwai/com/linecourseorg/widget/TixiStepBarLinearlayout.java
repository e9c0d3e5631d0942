/*
 * One column of a step bar: it inflates a layout holding a user icon and a colored bar and stacks
 * them vertically, centered horizontally. Callers set the icon's visibility, the bar's background
 * and a height that grows with the step index.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.utils.ViewUtils;

public class TixiStepBarLinearlayout extends LinearLayout{
    private Context mContext;
    public TixiStepBarLinearlayout(Context context) {
        this(context, null);
    }

    public TixiStepBarLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.linear_item_step_bar, this);

        imageView = (ImageView) findViewById(R.id.iv_isme);
        bgTextView = (TextView) findViewById(R.id.tv_step_one_bg);
    }
    private ImageView imageView;
    private TextView bgTextView;

    /**
     * 设置用户图标是否显示
     * @param ismeIvVisibility
     */
    public void setIsmeIvVisibility(boolean ismeIvVisibility) {
        // True shows the icon; false removes it from layout with GONE rather than leaving an empty
        // gap.
        if (ismeIvVisibility) {
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    /**
     * 设置进度条当前状态颜色
     * @param bgTextColor
     */
    public void setBgTextViewBgColor(int bgTextColor) {
        // The argument goes to setBackgroundResource, so it must be a resource id, not a packed
        // color value.
        bgTextView.setBackgroundResource(bgTextColor);
    }

    /**
     * 根据步骤序号设置不同的高度
     * @param index
     */
    public void setBgTextViewHeight(int index) {
        // Height is 50 dp plus 15 dp per step: index 0 gives 50 dp and index 2 gives 80 dp,
        // converted to pixels.
        bgTextView.setHeight(ViewUtils.dp2px(mContext,  index * 15 + 50));
    }
}
