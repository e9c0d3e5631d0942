/*
 * Wraps a SuperDialog builder as a confirmation prompt. The constructor sets a message from a
 * string resource plus cancel and confirm buttons, and show() builds it. Each button forwards to
 * an abstract callback that the subclass implements.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dallevia.www.basiclib.widget.superdialog.SuperDialog;

/**
 * <p>Description:确认菜单</p>
 *
 */
public abstract class ConfirmDialog {
    private SuperDialog.Builder sd;
    private FragmentActivity mContext;
    protected abstract void onNegativeClick();
    protected abstract void onPositiveClick();

    /**
     * 消息提示确认对话框
     */
    public ConfirmDialog(FragmentActivity context, int messageId) {
        // Set before the builder chain, because setTipId reads resources through it.
        mContext = context;
        //提示框
        sd = new SuperDialog.Builder(mContext)
                .setMessage(setTipId(messageId), 0, 45).setCanceledOnTouchOutside(false)
                .setNegativeButton("取消", 0, 45, 130, new SuperDialog.OnClickNegativeListener() {
                    @Override
                    public void onClick(View v) {
                        onNegativeClick();
                    }
                })
                .setPositiveButton("确定", 0, 45, 130, new SuperDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick(View v) {
                        onPositiveClick();
                    }
                });
    }

    /**
     * 获取提示信息ID
     *
     * @param id
     * @return
     */
    protected String setTipId(int id) {
        return mContext.getResources().getString(id);
    }

    /**
     * 显示确认对话框
     */
    public void show() {
        if (this.sd != null)
            this.sd.build();
    }
}
