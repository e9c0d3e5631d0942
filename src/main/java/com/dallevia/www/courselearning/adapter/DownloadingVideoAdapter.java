/*
 * Binds rows of in-progress video downloads and lets the user pause or resume each one. Outside
 * check mode, the progress bar is set from item.progress parsed as an integer, and the icon is
 * chosen from item.status. A tap flips the status between 5 and 1, broadcasts the title and new
 * status on the action demo.service.downloading, and rebinds the list. Check mode toggles a
 * selected flag on the item instead.
 */
package com.dallevia.www.courselearning.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import com.dallevia.www.basiclib.utils.ViewUtils;
import com.dallevia.www.basiclib.widget.NumberProgressBar;
import com.dallevia.www.db.model.UcloudDownloadVideoInfo;

import java.util.List;

public class DownloadingVideoAdapter extends CommonAdapter<UcloudDownloadVideoInfo> {

    private boolean checkMode;

    private String userId;

    private String dir;

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public DownloadingVideoAdapter(Context context, int layoutId, List<UcloudDownloadVideoInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, UcloudDownloadVideoInfo item, int position) {
        if (checkMode) {
            holder.setVisible(R.id.cb_item, true)
                    .setVisible(R.id.iv_status, false)
                    .setOnClickListener(R.id.ll_downloading, v -> {
                        // The flag lives on the item, and the checkbox is set from it again on
                        // every bind, so recycled views stay in step.
                        item.selected = !item.selected;
                        ((CheckBox) holder.getView(R.id.cb_item)).setChecked(item.selected);
                    });
            ((CheckBox) holder.getView(R.id.cb_item)).setChecked(item.selected);
        } else {
            ((NumberProgressBar) holder.getView(R.id.number_progress_bar)).setProgress(Integer.parseInt(item.progress));
            // The progress line above throws NumberFormatException if item.progress is null or not
            // an integer string. Icon rules: status 2 hides the icon and shows only the bar.
            // Status 5 shows the pause icon with the bar. Status 3 shows the finished icon without
            // the bar. Any other value shows the wait icon with the bar.
            if (item.status == 2) {
                holder.setVisible(R.id.iv_status, false)
                        .setVisible(R.id.number_progress_bar, true);

            } else if (item.status == 5) {
                holder.setImageResource(R.id.iv_status, R.mipmap.cl_down_pause)
                        .setVisible(R.id.iv_status, true)
                        .setVisible(R.id.number_progress_bar, true);
            } else if (item.status == 3) {
                holder.setImageResource(R.id.iv_status, R.mipmap.cl_down_finish)
                        .setVisible(R.id.iv_status, true)
                        .setVisible(R.id.number_progress_bar, false);
            } else {
                holder.setImageResource(R.id.iv_status, R.mipmap.cl_down_wait)
                        .setVisible(R.id.iv_status, true)
                        .setVisible(R.id.number_progress_bar, true);
            }
            holder.setVisible(R.id.cb_item, false)
                    .setOnClickListener(R.id.ll_downloading, v -> {
                        if (ViewUtils.isFastDoubleClick()) {
                            return;
                        }
                        // 在暂停(5)与继续(1)之间切换
                        if(item.status == 5){
                            // The new status is written to the item before it is broadcast. Any
                            // value other than 5, including 2 and 3, becomes 5.
                            item.status = 1;
                        }else {
                            item.status = 5;
                        }

                        Intent intent = new Intent();
                        // The intent names the download only by its title, alongside the new
                        // status.
                        intent.setAction("demo.service.downloading");
                        intent.putExtra("title", item.title);
                        intent.putExtra("status", item.status);
                        if (mContext != null) {
                            mContext.sendBroadcast(intent);
                        }
                        // Rebinds at once, so the row shows the icon for the new status without
                        // waiting for anything else to update the item.
                        notifyDataSetChanged();

                    });
        }
        holder.setText(R.id.tv_name, item.name);
    }
}
