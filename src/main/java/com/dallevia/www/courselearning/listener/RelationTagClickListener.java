package com.dallevia.www.courselearning.listener;

import com.dallevia.www.basiclib.bean.KnowledgeRelation;

import java.util.List;

/**
 * Callback raised when the text of a related knowledge point is tapped; its title is passed with
 * its relation info entries.
 */
public interface RelationTagClickListener {
    //点击了关联知识点的文字
    void onRelationTagClick(String  tagName, List<KnowledgeRelation.ItemsBean.RelationValuesBean.InfoBean> infoBeans);

}
