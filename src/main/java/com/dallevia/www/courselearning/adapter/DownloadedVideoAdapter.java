/*
 * Binds rows of finished video downloads in one of two modes chosen by checkMode. In check mode
 * the row shows a checkbox, and a tap flips the item's selected flag. Outside check mode the row
 * shows the finished icon, and a tap opens FullScreenActivity with the item's fields as extras.
 * convert reads checkMode on every bind, so a change through setCheckMode shows only after the
 * list is rebound.
 */
package com.dallevia.www.courselearning.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import com.dallevia.www.basiclib.utils.ViewUtils;
import com.dallevia.www.courselearning.activity.FullScreenActivity;
import com.dallevia.www.db.model.UcloudDownloadVideoInfo;

import java.util.List;

public class DownloadedVideoAdapter extends CommonAdapter<UcloudDownloadVideoInfo> {

    private boolean checkMode;
    private String userId;

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public DownloadedVideoAdapter(Context context, int layoutId, List<UcloudDownloadVideoInfo> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, UcloudDownloadVideoInfo item, int position) {
        if (checkMode) {
            holder.setVisible(R.id.cb_item, true)
                    .setVisible(R.id.iv_status, false)
                    .setOnClickListener(R.id.ll_downloaded, v -> {
                        // The flag is stored on the data item, not the view, and the checkbox is
                        // reset from it on every bind. A recycled row view therefore never shows
                        // another item's choice.
                        item.selected = !item.selected;
                        ((CheckBox) holder.getView(R.id.cb_item)).setChecked(item.selected);
                    });
            ((CheckBox) holder.getView(R.id.cb_item)).setChecked(item.selected);
        } else {
            holder.setImageResource(R.id.iv_status, R.mipmap.cl_down_finish)
                    .setVisible(R.id.cb_item, false)
                    .setVisible(R.id.iv_status, true)
                    .setOnClickListener(R.id.ll_downloaded, v -> {
                        // Drops a quick second tap so only one player screen is started.
                        if (ViewUtils.isFastDoubleClick()) {
                            return;
                        }
                        Intent intent = new Intent(mContext, FullScreenActivity.class);
                        intent.putExtra("zjId", item.zjId);
                        intent.putExtra("title", item.title);
                        intent.putExtra("learnerCourseId", item.learnerCourseId);
                        intent.putExtra("coursecode", item.coursecode);
                        intent.putExtra("name", item.name);
                        mContext.startActivity(intent);
                    });
        }
        holder.setText(R.id.tv_name, item.name);
    }
}
