/*
 * Shows a name-only row with no click handler for nodes with child-element flag 100000002 and
 * element type 0.
 */
package com.dallevia.www.courselearning.adapter.delegate;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import com.dallevia.www.basiclib.adapter.abslistview.base.ItemViewDelegate;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;

/**
 * 给空节点定制
 *
 */
public class EmptyOutlineNodeDelegate implements ItemViewDelegate<Node> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.cl_tree_empty_outline_item;
    }

    @Override
    public boolean isForViewType(Node item, int position) {
        // Element type 0 is among the codes NoSupportNodeDelegate excludes, so the two never claim
        // the same node.
        return item.getIsChildElement() == 100000002 && item.getCourseElementType() == 0;
    }

    @Override
    public void convert(ViewHolder holder, Node n, int position) {
        holder.setText(R.id.id_item_text, n.getName());
    }
}
