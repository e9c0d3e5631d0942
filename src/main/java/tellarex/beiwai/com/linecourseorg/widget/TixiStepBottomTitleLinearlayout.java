/*
 * A vertical cell that inflates a step-title layout into itself, anchored top and centered
 * horizontally, and lets callers set the title text.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import tellarex.beiwai.com.linecourseorg.R;

public class TixiStepBottomTitleLinearlayout extends LinearLayout {
    public TixiStepBottomTitleLinearlayout(Context context) {
        this(context, null);
    }

    public TixiStepBottomTitleLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.linear_item_step_bottom_title, this);

        titleTextView = (TextView) findViewById(R.id.tv_step_one_txt);
    }
    private TextView titleTextView;

    public void setTitleTextView(String titleTextView) {
        // The text view is found in the constructor, so this can be called any time after
        // construction.
        this.titleTextView.setText(titleTextView);
    }
}
