/*
 * Binds a leaf row for one element type that also carries the isVob flag, showing the name, either
 * a prepare lock with its end date or the node's time bucket, and a status badge. The badge
 * follows study progress normally and, in tryToLearn mode, shows a "试学" tag or nothing according
 * to the node's try-to-learn code. The selected node gets a distinct text color, and clicks always
 * reach the listener when one is set.
 */
package com.dallevia.www.courselearning.adapter.delegate;

import android.graphics.Color;
import android.view.View;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import com.dallevia.www.basiclib.adapter.abslistview.base.ItemViewDelegate;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;
import com.dallevia.www.courselearning.adapter.OutlineTreeAdapter.NodeClickListener;

public class VobOnlineNodeDelegate implements ItemViewDelegate<Node> {

    private NodeClickListener nodeClickListener;
    private int nodeId;
    private boolean tryToLearn;

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public void setTryToLearn(boolean tryToLearn) {
        this.tryToLearn = tryToLearn;
    }

    public void setNodeClickListener(NodeClickListener nodeClickListener) {
        this.nodeClickListener = nodeClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.cl_tree_vobonline_list_item;
    }

    @Override
    public boolean isForViewType(Node item, int position) {
        // Four conditions must hold: the isVob flag, this element type, the child-element code and
        // an empty or null child list.
        return item.getIsVob() == 100000001 && item.getCourseElementType() == 110070101 && item.getIsChildElement() == 100000002 && (item.getChildren() == null || item.getChildren().size() == 0);
    }

    @Override
    public void convert(ViewHolder holder, final Node n, final int position) {
        // The item_timeline view is never hidden in this delegate; it holds the prepare date in
        // this branch and the time bucket in the other, so each bind replaces its text.
        if (n.getIsPrepare() == 100000001) {//显示备课结束时间
            holder.setVisible(R.id.id_item_prepare, true).setImageResource(R.id.id_item_prepare, R.mipmap.cl_prepare_lock).setText(R.id.item_timeline, n.getPrepareDate()).setVisible(R.id.txt_study_state, false);
        } else {
            holder.setVisible(R.id.id_item_prepare, false).setText(R.id.item_timeline, n.getVobTimeBucket()).setVisible(R.id.txt_study_state, true);
            // The badge is only drawn when no prepare date is shown; in the prepare branch it is
            // hidden instead.
            if (!tryToLearn) {//不是tryToLearn模式，显示学习状态图标
                holder.setBackgroundRes(R.id.txt_study_state, getStudyStateBg(n)).setText(R.id.txt_study_state, "");
            } else {//tryToLearn模式
                // Codes other than these two leave the badge as the view last had it.
                if (n.getIsTryTolearn() == 100000001) {
                    holder.setBackgroundRes(R.id.txt_study_state, R.drawable.cl_outline_trytolearn).setText(R.id.txt_study_state, "试学");
                } else if (n.getIsTryTolearn() == 100000002) {
                    holder.setBackgroundRes(R.id.txt_study_state, 0).setText(R.id.txt_study_state, "");
                }
            }
        }
        holder.setText(R.id.id_item_text, n.getName()).setOnClickListener(R.id.ll_tree_item, new View.OnClickListener() {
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
        // A null state turns into "null" and gets the default image; "1", "100%" and "" each have
        // their own.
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
