/*
 * Shows each knowledge relation as a row made of its name, a full-width colon, and its values as
 * tags in a FlowTagLayout. Each bind builds a fresh KnowledgeRelationTagAdapter over that
 * relation's values and gives it the listener held here. Call setListener before rows are bound,
 * or the tag adapters made in the meantime get a null listener.
 */
package com.dallevia.www.courselearning.adapter;

import android.content.Context;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.recyclerview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.recyclerview.base.ViewHolder;
import com.dallevia.www.basiclib.bean.KnowledgeRelation;
import com.dallevia.www.basiclib.widget.flowTag.FlowTagLayout;
import com.dallevia.www.courselearning.listener.RelationTagClickListener;

import java.util.List;

public class KnowledgeRelationAdapter extends CommonAdapter<KnowledgeRelation.ItemsBean> {

    private RelationTagClickListener listener;

    public void setListener(RelationTagClickListener listener) {
        this.listener = listener;
    }

    public KnowledgeRelationAdapter(Context context, int layoutId, List<KnowledgeRelation.ItemsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, KnowledgeRelation.ItemsBean itemsBean, int position) {
        holder.setText(R.id.iv_itemname, itemsBean.getRelationName() + "：");
        FlowTagLayout flowTagLayout = (FlowTagLayout) holder.getView(R.id.ftl);
        // A new tag adapter is made on every bind, even when a recycled row is rebound. The
        // adapter attached to the FlowTagLayout always matches the relation now in that row.
        KnowledgeRelationTagAdapter tagAdapter = new KnowledgeRelationTagAdapter(
                mContext,
                R.layout.cl_relation_tag,
                itemsBean.getRelationValues()
        );
        tagAdapter.setListener(this.listener);
        flowTagLayout.setAdapter(tagAdapter);
        tagAdapter.notifyDataSetChanged();

    }
}
