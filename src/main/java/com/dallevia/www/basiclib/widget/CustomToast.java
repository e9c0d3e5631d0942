/*
 * Shows a short toast whose view is an inflated layout holding a text view and an image view. The
 * constructor inflates the layout, finds both views and attaches the view to one Toast, centred
 * with short duration. The setters change that same view and Toast, so each one affects every
 * later show().
 */
package com.dallevia.www.basiclib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevia.www.R;

public class CustomToast {
    private  Toast toast;
    private TextView mTxtMsg;
    private ImageView im_toast_img;
    private Context mContext;
    private View mToastView;


    public CustomToast(Context mContext) {
        this.mContext = mContext;
        // A null parent means the root's layout_ attributes are not applied.
        mToastView = LayoutInflater.from(mContext).inflate(R.layout.cl_customtoast, null);
        mTxtMsg = (TextView) mToastView.findViewById(R.id.tv_toast);
        im_toast_img = (ImageView) mToastView.findViewById(R.id.iv_toast);
        toast=new Toast(this.mContext);
        initToast();
    }

    private void initToast() {
        setTopGravity();
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(mToastView);

    }

    public void setTopGravity() {
        // Both gravity setters use Gravity.CENTER and differ only in the y offset; dimensions are
        // cast to int, so fractional pixels are dropped.
        int xOffset=(int) mContext.getResources().getDimension(R.dimen.space_0);
        int yOffset=(int) mContext.getResources().getDimension(R.dimen.space_0);
        toast.setGravity(Gravity.CENTER, xOffset, yOffset);
    }

    public void setBottomGravity() {
        int xOffset=(int) mContext.getResources().getDimension(R.dimen.space_0);
        // Keeps centre gravity and moves the toast down by the space_20 dimension; it does not pin
        // it to the screen's bottom edge.
        int yOffset=(int) mContext.getResources().getDimension(R.dimen.space_20);
        toast.setGravity(Gravity.CENTER, xOffset, yOffset);
    }

    public void setMessage(CharSequence msg) {
        mTxtMsg.setText(msg);
    }

    public void setMessage(int resId) {
        mTxtMsg.setText(resId);
    }

    public void setToastImg(int imgres) {
        // Sets the image as the background, so it is stretched to the view's bounds.
        im_toast_img.setBackgroundResource(imgres);
    }

    public void show() {
        if (toast != null) {
            toast.show();
        }

    }
}
