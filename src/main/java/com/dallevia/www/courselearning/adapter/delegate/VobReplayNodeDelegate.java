/*
 * Binds a leaf row for the replay element type with the isVob flag, showing the name, an optional
 * time bucket line, and either a prepare lock or a status badge. Unlike the online variant, the
 * lock appears when the node has no video id as well as when it is marked for prepare, and no
 * prepare date is shown. The selected node gets a distinct color and bold text; clicks always go
 * to the listener when one is set.
 */
package com.dallevia.www.courselearning.adapter.delegate;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import com.dallevia.www.basiclib.adapter.abslistview.base.ItemViewDelegate;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;
import com.dallevia.www.courselearning.adapter.OutlineTreeAdapter.NodeClickListener;

public class VobReplayNodeDelegate implements ItemViewDelegate<Node> {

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
        return R.layout.cl_tree_vobreplay_list_item;
    }

    @Override
    public boolean isForViewType(Node item, int position) {
        return item.getIsVob() == 100000001 && item.getCourseElementType() == 110070102 && item.getIsChildElement() == 100000002 && (item.getChildren() == null || item.getChildren().size() == 0);
    }

    @Override
    public void convert(ViewHolder holder, final Node n, final int position) {
        // The timeline is hidden and cleared when the bucket is null or empty, and shown
        // otherwise, so its visibility follows the data on every bind.
        if (TextUtils.isEmpty(n.getVobTimeBucket())) {
            holder.setVisible(R.id.item_timeline, false).setText(R.id.item_timeline, "");
        } else {
            holder.setVisible(R.id.item_timeline, true).setText(R.id.item_timeline, n.getVobTimeBucket());
        }
        // Either condition alone shows the lock: a node with a video id but a prepare flag of
        // 100000001 is still locked, and so is an unprepared node with no video id.
        if (TextUtils.isEmpty(n.getVideoId()) || n.getIsPrepare() == 100000001) {//显示备课锁
            holder.setVisible(R.id.id_item_prepare, true).setVisible(R.id.txt_study_state, false).setImageResource(R.id.id_item_prepare, R.mipmap.cl_prepare_lock);
        } else {//显示学习状态图标
            holder.setVisible(R.id.id_item_prepare, false).setVisible(R.id.txt_study_state, true);
            // In normal mode the badge text is cleared so only the progress image shows.
            if (!tryToLearn) {//不是tryToLearn模式，显示学习状态图标
                holder.setBackgroundRes(R.id.txt_study_state, getStudyStateBg(n)).setText(R.id.txt_study_state, "");
            } else {//tryToLearn模式
                // Codes other than these two leave the badge unchanged from its previous bind.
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
        TextView textView = (TextView) holder.getView(R.id.id_item_text);
        // Bold follows the same nodeId test as the color; unselected rows are reset to normal
        // weight.
        textView.getPaint().setFakeBoldText(n.getId() == nodeId);
    }

    /**
     * 根据状态获取背景图片
     */
    private int getStudyStateBg(Node node) {
        // String.valueOf maps a null state to "null", which reaches the default cl_studing image.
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
