/*
 * Shows a name-only row for leaf nodes of element type 140010102 with child-element flag
 * 100000002; no click listener or study badge is attached.
 */
package com.dallevia.www.courselearning.adapter.delegate;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import com.dallevia.www.basiclib.adapter.abslistview.base.ItemViewDelegate;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;

/**
 * 习题节点的定制
 *
 */
public class HomeworkNodeDelegate implements ItemViewDelegate<Node> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.cl_tree_homework_item;
    }

    @Override
    public boolean isForViewType(Node item, int position) {
        // A node with children fails this test even when its type and flag match.
        return item.getCourseElementType() == 140010102 && (item.getIsChildElement() == 100000002 && (item.getChildren() == null || item.getChildren().size() == 0));
    }

    @Override
    public void convert(ViewHolder holder, Node n, int position) {
        holder.setText(R.id.id_item_text, n.getName());
    }

}
