/*
 * Lists SwitchVideoModel names, tinting the row at checkedPosition with the check colour and every
 * other row white.
 */
package com.dallevia.www.courselearning.adapter;

import android.content.Context;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import com.dallevia.www.basiclib.bean.SwitchVideoModel;

import java.util.List;

public class PopAdapter extends CommonAdapter<SwitchVideoModel> {


    /**
     * Starts at 1, so the second row is highlighted until setCheckedPosition is called. An index
     * outside the list highlights no row.
     */
    int checkedPosition = 1;

    /**
     * Only stores the index; rows show it on their next bind.
     */
    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
    }

    public PopAdapter(Context context, int layoutId, List<SwitchVideoModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SwitchVideoModel
            pointBean, int position) {
        holder.setText(R.id.tv_definition, pointBean.getName());

        if (position == checkedPosition) {
            holder.setTextColor(R.id.tv_definition, mContext.getResources().getColor(R.color.rb_text_check));
        } else {
            holder.setTextColor(R.id.tv_definition, 0xffffffff);
        }
    }

}
