/*
 * Shows a name-only row for any node whose element type is 404, with no click handler.
 */
package com.dallevia.www.courselearning.adapter.delegate;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import com.dallevia.www.basiclib.adapter.abslistview.base.ItemViewDelegate;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;

/**
 * 给混合类型节点定制
 *
 */
public class MixNodeDelegate implements ItemViewDelegate<Node> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.cl_tree_mix_item;
    }

    @Override
    public boolean isForViewType(Node item, int position) {
        // Only the type is tested, so a 404 node with children also satisfies
        // CollapseNodeDelegate's test.
        return item.getCourseElementType() == 404;//混合目录
    }


    @Override
    public void convert(ViewHolder holder, Node node, int position) {
        holder.setText(R.id.id_item_text, node.getName());
    }
}
