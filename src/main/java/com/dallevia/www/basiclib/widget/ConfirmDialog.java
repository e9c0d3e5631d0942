/*
 * Builds a confirm dialog from the SuperDialog builder, with a message from a string resource and
 * cancel and OK buttons. The constructor configures the builder once; show() calls its build().
 * Subclasses supply onPositiveClick(), which runs only from the OK button, since cancel has no
 * listener.
 */
package com.dallevia.www.basiclib.widget;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dallevia.www.basiclib.widget.superdialog.SuperDialog;

public abstract class  ConfirmDialog {
    private SuperDialog.Builder sd;
    private FragmentActivity mContext;
    public ConfirmDialog(FragmentActivity mContext, int tipId) {
        this.mContext = mContext;

        // setTipId runs inside this constructor, so a subclass override cannot rely on the
        // subclass's own fields, which are not yet assigned.
        sd = new SuperDialog.Builder(mContext)
                .setMessage(setTipId(tipId), 0, 45)
                .setNegativeButton("取消", 0, 45, 130, null)
                .setPositiveButton("确定", 0, 45, 130, new SuperDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick(View view) {
                        onPositiveClick();
                    }
                });
    }

    /**
     * Resolves the id through the activity's resources, so an unknown id throws
     * Resources.NotFoundException during construction.
     */
    protected String setTipId(int tipId) {
        return mContext.getResources().getString(tipId);
    }

    public void show() {
        if (sd != null) {
            sd.build();
        }
    }

    protected abstract void onPositiveClick();
}
