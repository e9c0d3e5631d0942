/*
 * Binds a video leaf row of the outline tree, choosing among three looks: a prepare lock with its
 * end date, a prepare lock with no date when the node has no video id, or a status badge. The
 * badge shows study progress normally, and in tryToLearn mode shows a "试学" tag or nothing
 * depending on the node's try-to-learn code. The selected node, matched against nodeId, gets both
 * a distinct text color and bold text; clicks always go to the listener when one is set.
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

public class VideoNodeDelegate implements ItemViewDelegate<Node> {

    private NodeClickListener nodeClickListener;
    private int nodeId;
    /**
     * Only changes which badge convert draws; unlike the practice and test delegates, clicks still
     * reach the listener while it is true.
     */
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
        return R.layout.cl_tree_video_list_item;
    }

    @Override
    public boolean isForViewType(Node item, int position) {
        return item.getCourseElementType() == 110080101 && item.getIsChildElement() == 100000002 && (item.getChildren() == null || item.getChildren().size() == 0);
    }

    @Override
    public void convert(ViewHolder holder, final Node n, final int position) {
        // The prepare flag is checked before the video id, so a node with both a prepare date and
        // a video id still shows the lock.
        if (n.getIsPrepare() == 100000001) {//当前元素有备课，那么该下显示备课结束时间即可
            holder.setVisible(R.id.item_timeline, true).setVisible(R.id.id_item_prepare, true).setVisible(R.id.txt_study_state, false).
                    setImageResource(R.id.id_item_prepare, R.mipmap.cl_prepare_lock).setText(R.id.item_timeline, n.getPrepareDate());
        } else {
            // TextUtils.isEmpty treats both a null and an empty id as no video.
            if (TextUtils.isEmpty(n.getVideoId())) {//空video元素则显示备课
                holder.setVisible(R.id.item_timeline, false).setVisible(R.id.id_item_prepare, true).
                        setVisible(R.id.txt_study_state, false).setImageResource(R.id.id_item_prepare, R.mipmap.cl_prepare_lock).setText(R.id.item_timeline, "");
            } else {//正常video元素显示学习状态图标
                // The timeline text is cleared as well as hidden so a recycled row does not keep
                // the previous node's date.
                holder.setVisible(R.id.item_timeline, false).setText(R.id.item_timeline, "").
                        setVisible(R.id.id_item_prepare, false).setVisible(R.id.txt_study_state, true);
                if (!tryToLearn) {//不是tryToLearn模式，显示学习状态图标
                    holder.setBackgroundRes(R.id.txt_study_state, getStudyStateBg(n)).setText(R.id.txt_study_state, "");
                } else {//tryToLearn模式
                    // For any code other than these two neither branch runs, and the badge is left
                    // as the view last set it.
                    if (n.getIsTryTolearn() == 100000001) {
                        holder.setBackgroundRes(R.id.txt_study_state, R.drawable.cl_outline_trytolearn).setText(R.id.txt_study_state, "试学");
                    } else if (n.getIsTryTolearn() == 100000002) {
                        holder.setBackgroundRes(R.id.txt_study_state, 0).setText(R.id.txt_study_state, "");
                    }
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
        // Repeats the nodeId test so the selected row is bold as well as colored; other rows get
        // false so recycled views lose the bold.
        textView.getPaint().setFakeBoldText(n.getId() == nodeId);

    }

    /**
     * 根据状态获取背景图片
     */
    private int getStudyStateBg(Node node) {
        // A null state becomes "null" through String.valueOf and takes the default image.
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
