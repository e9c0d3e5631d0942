/*
 * A loading dialog built entirely in code. The constructor lays out a rounded translucent panel
 * with a spinner above a text line and sets it as the content; setDialogText swaps the text, and
 * showDialog shows the dialog once unless the owning activity is finishing.
 */
package com.dallevia.www.basiclib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加一行提示文字，点击外部不消失
 */
public class LoadingDialog extends Dialog {

    /**
     * Kept because the dialog's own getContext() may be a theme wrapper rather than the Activity,
     * and showDialog needs the Activity to check isFinishing.
     */
    private final Context mContext;
    private final TextView tvText;

    public LoadingDialog(Context context) {
        super(context);
        mContext = context;
        // Must come before setContentView; touching outside does not dismiss, though the back key
        // still can, since cancelable is left as it is.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        int padding = dp(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        root.setMinimumWidth(dp(120));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(context);
        root.addView(progressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));

        tvText = new TextView(context);
        tvText.setText("加载中...");
        tvText.setTextColor(Color.WHITE);
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(10);
        root.addView(tvText, textParams);

        setContentView(root);
        if (getWindow() != null) {
            // A clear window background leaves only the rounded panel visible.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 20 dp at density 2.625 is 52.5, plus 0.5 truncates to 53
        // px.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setDialogText(int resId) {
        tvText.setText(resId);
    }

    /**
     * 显示对话框；所在Activity已结束时不显示
     */
    public void showDialog() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // Repeated calls while the dialog is visible do nothing.
        if (!isShowing()) {
            show();
        }
    }
}
