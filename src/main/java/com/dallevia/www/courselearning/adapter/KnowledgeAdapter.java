/*
 * Shows each knowledge item as a name and value text pair in a RecyclerView list. It binds
 * getItemName and getItemValue to the two text views of the given layout, with no click handling.
 */
package com.dallevia.www.courselearning.adapter;

import android.content.Context;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.recyclerview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.recyclerview.base.ViewHolder;
import com.dallevia.www.basiclib.bean.Knowledge;

import java.util.List;

public class KnowledgeAdapter extends CommonAdapter<Knowledge.ItemsBean> {
    public KnowledgeAdapter(Context context, int layoutId, List<Knowledge.ItemsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Knowledge.ItemsBean data, int position) {
        holder.setText(R.id.iv_itemname,data.getItemName())
              .setText(R.id.iv_itemvalue,data.getItemValue())
        ;
    }
}
