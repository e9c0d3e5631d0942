/*
 * Catches nodes whose element type is outside a fixed set of codes and shows only their name,
 * using the same layout as EmptyOutlineNodeDelegate.
 */
package com.dallevia.www.courselearning.adapter.delegate;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import com.dallevia.www.basiclib.adapter.abslistview.base.ItemViewDelegate;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;

/**
 * 给不支持的节点定制
 *
 */
public class NoSupportNodeDelegate implements ItemViewDelegate<Node> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.cl_tree_empty_outline_item;
    }

    @Override
    public boolean isForViewType(Node item, int position) {
        // Fourteen codes are excluded: 0, 404, the leaf types the other delegates here test for
        // (110080102, 110080107, 110080113, 140010102), and eight more. Any other code matches,
        // whether or not the node has children.
        return item.getCourseElementType() != 0 && item.getCourseElementType() != 110080101 && item.getCourseElementType() != 110070101 && item.getCourseElementType() != 110070102
                && item.getCourseElementType() != 110080104 && item.getCourseElementType() != 110080107 && item.getCourseElementType() != 110080102
                && item.getCourseElementType() != 110080113 && item.getCourseElementType() != 140010101 && item.getCourseElementType() != 140010102
                && item.getCourseElementType() != 140010103 && item.getCourseElementType() != 110080115 && item.getCourseElementType() != 110080116
                && item.getCourseElementType() != 404;//混合目录
    }


    @Override
    public void convert(ViewHolder holder, Node node, int position) {
        holder.setText(R.id.id_item_text, node.getName());
    }
}
