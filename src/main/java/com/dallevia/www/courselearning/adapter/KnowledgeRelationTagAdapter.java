/*
 * Renders one relation value as a tag showing its knowledge title. Tapping the tag passes the
 * title and the value's info to the RelationTagClickListener that KnowledgeRelationAdapter
 * supplies when it creates this adapter. With no listener set, a tap does nothing.
 */
package com.dallevia.www.courselearning.adapter;

import android.content.Context;
import android.view.View;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import com.dallevia.www.basiclib.bean.KnowledgeRelation;
import com.dallevia.www.courselearning.listener.RelationTagClickListener;

import java.util.List;

public class KnowledgeRelationTagAdapter extends CommonAdapter<KnowledgeRelation.ItemsBean.RelationValuesBean> {

    private RelationTagClickListener listener;

    public void setListener(RelationTagClickListener listener) {
        this.listener = listener;
    }

    public KnowledgeRelationTagAdapter(Context context, int layoutId, List<KnowledgeRelation.ItemsBean.RelationValuesBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, KnowledgeRelation.ItemsBean.RelationValuesBean data, int position) {
        holder.setText(R.id.tv_tag, data.getKnowledgeTitle())
                .setOnClickListener(R.id.tv_tag, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is read when the tap happens, not when the row is bound, so a
                        // listener set after binding still gets taps.
                        if(null != listener){
                            listener.onRelationTagClick(data.getKnowledgeTitle(), data.getInfo());
                        }
                    }
                });
    }
}
