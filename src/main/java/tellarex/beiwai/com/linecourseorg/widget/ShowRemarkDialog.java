/*
 * Builds and shows the alert straight from the constructor, with the remark as its message; the
 * object keeps no reference to the dialog.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * 显示课程评语的对话框，创建即显示，点 “确定” 关闭。
 */
public class ShowRemarkDialog {

    public ShowRemarkDialog(Context context, String remark) {
        new AlertDialog.Builder(context)
                .setTitle("评语")
                .setMessage(remark)
                .setPositiveButton("确定", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
