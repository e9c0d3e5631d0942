/*
 * Shows the info entries of one relation value as name and value text rows in a list. It uses the
 * same two view ids as KnowledgeAdapter and binds only text, with no click handling.
 */
package com.dallevia.www.courselearning.adapter;

import android.content.Context;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import com.dallevia.www.basiclib.bean.KnowledgeRelation;

import java.util.List;

public class KnowledgeListAdapter extends CommonAdapter<KnowledgeRelation.ItemsBean.RelationValuesBean.InfoBean> {
    public KnowledgeListAdapter(Context context, int layoutId, List<KnowledgeRelation.ItemsBean.RelationValuesBean.InfoBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, KnowledgeRelation.ItemsBean.RelationValuesBean.InfoBean infoBean, int position) {
        holder.setText(R.id.iv_itemname,infoBean.getItemName())
                .setText(R.id.iv_itemvalue,infoBean.getItemValue());
    }
}
