/*
 * Binds a row for nodes of one element type, at any depth and with or without children, showing
 * the name, a study-state background image and a highlight text color for the selected node. It
 * has no tryToLearn flag, so every click goes to the node click listener when one is set.
 */
package com.dallevia.www.courselearning.adapter.delegate;

import android.graphics.Color;
import android.view.View;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import com.dallevia.www.basiclib.adapter.abslistview.base.ItemViewDelegate;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;
import com.dallevia.www.courselearning.adapter.OutlineTreeAdapter.NodeClickListener;

public class VCourseNodeDelegate implements ItemViewDelegate<Node> {

    private NodeClickListener nodeClickListener;
    /**
     * Id of the row given the highlight color; 0 until setNodeId is called.
     */
    private int nodeId;

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public void setNodeClickListener(NodeClickListener nodeClickListener) {
        this.nodeClickListener = nodeClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.cl_tree_vcourse_list_item;
    }

    @Override
    public boolean isForViewType(Node item, int position) {
        // Tests only the element type, so no child-element or child-list check applies here.
        return item.getCourseElementType() == 110080115;
    }

    @Override
    public void convert(ViewHolder holder, final Node n, final int position) {
        holder.setText(R.id.id_item_text, n.getName()).setBackgroundRes(R.id.txt_study_state, getStudyStateBg(n)).
                setOnClickListener(R.id.ll_tree_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (nodeClickListener != null)
                            nodeClickListener.onNodeClick(n, position);
                    }
                });
        boolean isSelected = n.getId() == nodeId;
        if (isSelected) {
            holder.setTextColor(R.id.id_item_text, Color.parseColor("#5467d6"));
        } else {
            holder.setTextColor(R.id.id_item_text, Color.parseColor("#727272"));
        }
    }

    /**
     * 根据状态获取背景图片
     */
    private int getStudyStateBg(Node node) {
        // String.valueOf turns a null state into the text "null", which falls to the default case
        // instead of throwing. Example: "100%" gives cl_studyed, "0.5" gives cl_studing.
        switch (String.valueOf(node.getStadyState())) {
            case "1":
                return R.mipmap.cl_studing_now;
            case "100%":
                return R.mipmap.cl_studyed;
            case "":
                return R.mipmap.cl_unstudy;
            default:
                return R.mipmap.cl_studing;
        }
    }

}
