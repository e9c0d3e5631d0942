/*
 * Renders one leaf node type as a clickable row with a study-state badge. The title is coloured
 * when the node's id equals nodeId. isForViewType takes nodes with element type 110080107,
 * child-element flag 100000002 and no children. Callers set nodeId, tryToLearn and the click
 * listener, and every convert call reads them. With tryToLearn on, the badge shows the trial flag
 * rather than study progress.
 */
package com.dallevia.www.courselearning.adapter.delegate;

import android.graphics.Color;
import android.view.View;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import com.dallevia.www.basiclib.adapter.abslistview.base.ItemViewDelegate;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;
import com.dallevia.www.courselearning.adapter.OutlineTreeAdapter;

/**
 * pdf节点的定制
 *
 */
public class PdfNodeDelegate implements ItemViewDelegate<Node> {
    /**
     * May stay null; clicks are then ignored.
     */
    private OutlineTreeAdapter.NodeClickListener nodeClickListener;
    private int nodeId;//当前的节点
    private boolean tryToLearn;//试学

    public PdfNodeDelegate() {

    }


    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public void setTryToLearn(boolean tryToLearn) {
        this.tryToLearn = tryToLearn;
    }

    public void setNodeClickListener(OutlineTreeAdapter.NodeClickListener nodeClickListener) {
        this.nodeClickListener = nodeClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.cl_tree_pdf_list_item;
    }

    @Override
    public boolean isForViewType(Node item, int position) {
        // Besides type and flag, the child list must be null or empty, so a node with children
        // goes to another delegate.
        return item.getCourseElementType() == 110080107 && (item.getIsChildElement() == 100000002 && (item.getChildren() == null || item.getChildren().size() == 0));
    }

    @Override
    public void convert(ViewHolder holder, final Node n, final int position) {

        holder.setText(R.id.id_item_text, n.getName())
                .setOnClickListener(R.id.ll_tree_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (nodeClickListener != null) {
                            // Hands back the node and the position convert was called with.
                            nodeClickListener.onNodeClick(n, position);
                        }
                    }
                });
        // Outside trial mode the study state picks the badge background and its text is cleared.
        if (!tryToLearn) {
            holder.setBackgroundRes(R.id.txt_study_state, getStudyStateBg(n))
                    .setText(R.id.txt_study_state, "");
        } else {
            // Only flag values 100000001 and 100000002 change the badge; the second clears both
            // its background and text.
            if (n.getIsTryTolearn() == 100000001) {//试学课程大纲节点标记试学
                holder.setBackgroundRes(R.id.txt_study_state, R.drawable.cl_outline_trytolearn)
                        .setText(R.id.txt_study_state, "试学");
            } else if (n.getIsTryTolearn() == 100000002) {
                holder.setBackgroundRes(R.id.txt_study_state, 0)
                        .setText(R.id.txt_study_state, "");
            }
        }
        // Both colours are set explicitly so a recycled row loses any earlier highlight.
        if (n.getId() == nodeId) {
            holder.setTextColor(R.id.id_item_text, Color.parseColor("#5467d6"));
        } else {
            holder.setTextColor(R.id.id_item_text, Color.parseColor("#727272"));
        }
    }

    /**
     * String.valueOf maps a null state to "null", which gets the default icon. "1" is the
     * current-node marker written by TreeListViewAdapterV2, and "20" also falls to the default.
     */
    private int getStudyStateBg(Node n) {
        int resId;
        switch (String.valueOf(n.getStadyState())) {
            case "":
                resId = R.mipmap.cl_unstudy;
                break;
            case "1":
                resId = R.mipmap.cl_studing_now;
                break;
            case "100%":
                resId = R.mipmap.cl_studyed;
                break;
            default:
                resId = R.mipmap.cl_studing;
                break;
        }
        return resId;

    }
}
