/*
 * Renders one kind of outline tree node as a clickable row with a name and a study-state badge,
 * for a multi-type list adapter that asks each delegate whether it handles a node. isForViewType
 * accepts only leaf nodes that match fixed codes. convert binds the name, forwards taps to a
 * listener set from outside, and picks the badge from the node's device value.
 */
package com.dallevia.www.courselearning.adapter.delegate;

import android.view.View;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import com.dallevia.www.basiclib.adapter.abslistview.base.ItemViewDelegate;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;
import com.dallevia.www.courselearning.adapter.OutlineTreeAdapter;

public class WebNodeDelegate implements ItemViewDelegate<Node> {

    private OutlineTreeAdapter.NodeClickListener nodeClickListener;

    public void setNodeClickListener(OutlineTreeAdapter.NodeClickListener nodeClickListener) {
        this.nodeClickListener = nodeClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.cl_tree_web_item;
    }

    @Override
    public boolean isForViewType(Node node, int i) {
        // Both codes must match and the node must have no children; a null child list and an empty
        // one both count as a leaf.
        return node.getCourseElementType() == 110080104 && node.getIsChildElement() == 100000002 && (node.getChildren()==null||node.getChildren().size()==0);
    }

    @Override
    public void convert(ViewHolder viewHolder, Node node, int i) {
        viewHolder.setText(R.id.id_item_text, node.getName())
                .setOnClickListener(R.id.ll_tree_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is optional, so taps do nothing until setNodeClickListener
                        // is called. A tap reports the node and the position given to convert.
                        if (nodeClickListener != null) {
                            nodeClickListener.onNodeClick(node, i);
                        }
                    }
                });
        // Only device "100070110" gets a state icon with empty text. Any other value, including
        // null, clears the background and shows the prompt to finish on a computer.
        if ("100070110".equals(node.getDevice())) {
            viewHolder.setBackgroundRes(R.id.txt_study_state, getStudyStateBg(node))
                    .setText(R.id.txt_study_state, "");
        } else {
            viewHolder.setBackgroundRes(R.id.txt_study_state, 0)
                    .setText(R.id.txt_study_state, "请在电脑上完成");
        }
    }

    private int getStudyStateBg(Node node) {
        int studyStateBg;
        // 学习状态图标："1"-学习中 ""-未学习 "100%"-已学完 其它-进行中
        switch (String.valueOf(node.getStadyState())) {
            case "1":
                studyStateBg = R.mipmap.cl_studing_now;
                break;
            case "":
                studyStateBg = R.mipmap.cl_unstudy;
                break;
            case "100%":
                studyStateBg = R.mipmap.cl_studyed;
                break;
            default:
                studyStateBg = R.mipmap.cl_studing;
                break;
        }
        return studyStateBg;
    }
}
