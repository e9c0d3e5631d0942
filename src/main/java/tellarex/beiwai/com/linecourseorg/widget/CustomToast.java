/*
 * Builds one Toast around an inflated layout with a message TextView and an icon ImageView. The
 * setters change the text, icon and placement of that same Toast, and show() displays it. New
 * instances start at the top with short duration.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import tellarex.beiwai.com.linecourseorg.R;

public class CustomToast {
    private Toast toast;
    private Context mContext;
    private TextView mTxtMsg;
    private View mToastView;
    private ImageView im_toast_img;

    public CustomToast(Context context) {
        mContext = context;
        mToastView = LayoutInflater.from(context).inflate(R.layout.customtoast, null);
        mTxtMsg = mToastView.findViewById(R.id.tv_toast);
        im_toast_img = mToastView.findViewById(R.id.iv_toast);
        toast = new Toast(mContext);
        initToast();
    }

    private void initToast() {
        setTopGravity();
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(mToastView);
    }

    /**
     * 设置gravity
     */
    public void setTopGravity() {
        // getDimension returns pixels as a float, and the cast drops any fraction; x uses space_0
        // and y uses space_20 below the top edge.
        int xOffset = (int) mContext.getResources().getDimension(R.dimen.space_0);
        int yOffset = (int) mContext.getResources().getDimension(R.dimen.space_20);
        toast.setGravity(Gravity.TOP, xOffset, yOffset);
    }

    public void setBottomGravity() {
        int xOffset = (int) mContext.getResources().getDimension(R.dimen.space_0);
        // Same offset scheme, but anchored to the bottom with space_75 as the vertical offset.
        int yOffset = (int) mContext.getResources().getDimension(R.dimen.space_75);
        toast.setGravity(Gravity.BOTTOM, xOffset, yOffset);
    }
    public void setMessage(CharSequence message) {
        mTxtMsg.setText(message);
    }

    public void setMessage(int resId) {
        mTxtMsg.setText(resId);
    }
    public void setToastImg(int resId) {
        // This sets the view's background rather than its image source, so the drawable is
        // stretched to the view's bounds.
        im_toast_img.setBackgroundResource(resId);
    }
    public void show() {
        if(this.toast!=null)
        toast.show();
    }
}
