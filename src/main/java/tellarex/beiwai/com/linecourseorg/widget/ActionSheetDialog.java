/*
 * Wraps a SuperDialog builder as an action sheet. The constructor sets a message from a string
 * resource, a list of menu items and a cancel button, and show() builds the dialog. Tapping an
 * item passes its index to the subclass's onActionSheetItemClick.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.graphics.Color;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.dallevia.www.basiclib.widget.superdialog.SuperDialog;

import com.dallevia.www.basiclib.utils.ViewUtils;

/**
 * <p>Description:动作菜单</p>
 *
 */

public abstract class ActionSheetDialog {
    private SuperDialog.Builder sd;
    private FragmentActivity mContext;
    protected abstract void onActionSheetItemClick(int position);

    /**
     * 创建ActionSheetDialog
     *
     * @param context
     */
    public  ActionSheetDialog(FragmentActivity context, String[] menulist, int tipId) {
        // This must be assigned before the builder chain, because setTipId reads resources through
        // mContext; any override of setTipId also runs before the subclass's own fields are set.
        mContext = context;
        sd = new SuperDialog.Builder(mContext).setMessage(setTipId(tipId)).setCanceledOnTouchOutside(false)
                .setItems(menulist, Color.rgb(240, 89, 69), 45, 135, new SuperDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        onActionSheetItemClick(which);
                    }
                }).setConfigDialog((dialog, dialogView, params, screenWidth) -> {
                    //如果API小于20则修正底部距离
                    if (Build.VERSION.SDK_INT <= 19) {
                        // On API 19 and below, the dialog is pushed up by the height of the
                        // virtual key bar.
                        params.y = ViewUtils.getVirtualkeyHeight(mContext);
                    }
                })
                .setNegativeButton("取消", 0, 45, 130, null)
                .setItemsBottomMargin(20);
    }

    protected String setTipId(int tipId) {
        return mContext.getResources().getString(tipId);
    }

    /**
     * 显示对话框
     */
    public void show() {
        if(this.sd != null){
            this.sd.build();
        }
    }
}
