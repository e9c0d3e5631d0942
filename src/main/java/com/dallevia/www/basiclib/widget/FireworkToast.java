/*
 * Shows a short toast with a custom inflated layout whose text is set through setMessage. The
 * toast and its view are created once in the constructor and reused, so each show displays the
 * last message and position set. The position starts centered.
 */
package com.dallevia.www.basiclib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevia.www.R;

/**
 * 自定义布局的吐司
 */
public class FireworkToast {
    private Context mContext;
    private TextView mTxtMsg;
    private Toast toast;
    private View mToastView;

    public FireworkToast(Context context){
        mContext = context;
        mToastView = LayoutInflater.from(context).inflate(R.layout.cl_fireworktoast, null);
        mTxtMsg = (TextView) mToastView.findViewById(R.id.tv_toast);
        toast = new Toast(mContext);
        initToast();
    }

    /**
     * 初始化toast
     */
    private void initToast() {
        setTopGravity();
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(mToastView);
    }

    /**
     * 设置显示位置，居中无偏移
     */
    public void setTopGravity(){
        // Both offsets come from the space_0 dimension, so the toast sits at the center.
        int xOffset = (int) mContext.getResources().getDimension(R.dimen.space_0);
        int yOffset = (int) mContext.getResources().getDimension(R.dimen.space_0);
        toast.setGravity(Gravity.CENTER,xOffset,yOffset);
    }

    /**
     * 设置显示位置，居中并向下偏移
     */
    public void setBottomGravity(){
        int xOffset = (int) mContext.getResources().getDimension(R.dimen.space_0);
        // Same centering, but the y offset comes from space_20, which moves the toast down from
        // the center.
        int yOffset = (int) mContext.getResources().getDimension(R.dimen.space_20);
        toast.setGravity(Gravity.CENTER,xOffset,yOffset);
    }

    /**
     * 设置吐司显示内容
     * @param msg
     */
    public void setMessage(CharSequence msg) {
        mTxtMsg.setText(msg);
    }

    /**
     * Takes a string resource id instead of text.
     */
    public void setMessage(int resId){
        mTxtMsg.setText(resId);
    }
    public void show(){
        if(toast != null) {
            toast.show();
        }
    }

}
