/*
 * Renders nodes that can hold children as an expandable row. Its icon follows the node's expand
 * state, and a click reports the row position to a NodeCollapseListener. isForViewType matches
 * when the child-element flag is 100000001 or the node has at least one child.
 */
package com.dallevia.www.courselearning.adapter.delegate;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import com.dallevia.www.basiclib.adapter.abslistview.base.ItemViewDelegate;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;
import com.dallevia.www.courselearning.adapter.OutlineTreeAdapter;

/**
 * 屈起状态的定制
 *
 */
public class CollapseNodeDelegate implements ItemViewDelegate<Node> {
    /**
     * Supplied at construction; when null, clicks on the row do nothing.
     */
    private OutlineTreeAdapter.NodeCollapseListener nodeCollapseListener;

    public CollapseNodeDelegate(OutlineTreeAdapter.NodeCollapseListener nodeCollapseListener) {
        this.nodeCollapseListener = nodeCollapseListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.cl_tree_collapse_item;
    }

    @Override
    public boolean isForViewType(Node item, int position) {
        // Either test is enough, so any node with children matches whatever its flag.
        return item.getIsChildElement() == 100000001 || (item.getChildren() != null && item.getChildren().size() > 0);
    }

    @Override
    public void convert(ViewHolder holder, Node node, final int position) {
        holder.setText(R.id.id_item_text, node.getName())
                .setOnClickListener(R.id.ll_tree_item, v -> {
                    if (nodeCollapseListener != null) {
                        nodeCollapseListener.onNodeCollapse(position);
                    }
                });
        // Expanded nodes show cl_collapsed and collapsed ones cl_expand, and the icon is made
        // visible in both cases.
        if (node.isExpand()) {
            holder.setImageResource(R.id.id_item_icon, R.mipmap.cl_collapsed)
                    .setVisible(R.id.id_item_icon, true);

        } else if (!node.isExpand()) {
            holder.setImageResource(R.id.id_item_icon, R.mipmap.cl_expand)
                    .setVisible(R.id.id_item_icon, true);

        } else {
            holder.setImageResource(R.id.id_item_icon, 0)
                    .setVisible(R.id.id_item_icon, false);
        }
    }
}
