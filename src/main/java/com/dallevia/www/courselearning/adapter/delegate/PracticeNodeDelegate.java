/*
 * Binds a leaf row of the outline tree for one course element type: the node's name, a study-state
 * background from its progress, and bold text for the selected node. The list adapter picks this
 * delegate through isForViewType, inflates the layout from getItemViewLayoutId and calls convert
 * on each bind, which reads the state the three setters store.
 */
package com.dallevia.www.courselearning.adapter.delegate;

import android.content.Context;
import android.widget.TextView;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import com.dallevia.www.basiclib.adapter.abslistview.base.ItemViewDelegate;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;
import com.dallevia.www.courselearning.adapter.OutlineTreeAdapter.NodeClickListener;

public class PracticeNodeDelegate implements ItemViewDelegate<Node> {

    private Context context;
    private NodeClickListener nodeClickListener;
    /**
     * Id of the row drawn bold; it stays 0 until setNodeId runs, so a node with id 0 would match.
     */
    private int nodeId;
    /**
     * When true, row clicks return before reaching the listener.
     */
    private boolean tryToLearn;

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public PracticeNodeDelegate(Context context) {
        this.context = context;
    }

    public void setTryToLearn(boolean tryToLearn) {
        this.tryToLearn = tryToLearn;
    }

    public void setNodeClickListener(NodeClickListener nodeClickListener) {
        this.nodeClickListener = nodeClickListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.cl_tree_practice_item;
    }

    @Override
    public boolean isForViewType(Node item, int position) {
        // Both codes must match and the node must have no children; a null child list counts as
        // none.
        return item.getCourseElementType() == 110080116 && item.getIsChildElement() == 100000002 && (item.getChildren() == null || item.getChildren().size() == 0);
    }

    @Override
    public void convert(ViewHolder holder, final Node node, final int position) {
        // A finished node shows the same image as a "100%" study state, whatever its own state
        // string holds.
        if (node.getIsFinishSelftests() == 100000001) {//已做题
            holder.setBackgroundRes(R.id.txt_study_state, getStudyStateBg("100%"));
        } else {//未做题
            // Passed straight into a string switch; a null study state is treated like the default
            // case.
            holder.setBackgroundRes(R.id.txt_study_state, getStudyStateBg(node.getStadyState()));
        }
        holder.setText(R.id.id_item_text, node.getName()).setOnClickListener(R.id.ll_tree_item, v -> {
            if (tryToLearn) {
                return;
            }
            if (nodeClickListener != null) {
                nodeClickListener.onNodeClick(node, position);
            }
        });
        TextView textView = (TextView) holder.getView(R.id.id_item_text);
        boolean isSelected = node.getId() == nodeId;
        textView.getPaint().setFakeBoldText(isSelected);
    }

    /**
     * 根据状态获取背景图片
     */
    private int getStudyStateBg(String studyState) {
        // Checked first because a switch on a null String throws.
        if (studyState == null) {
            return R.mipmap.cl_studing;
        }
        // Exact matches only: "1", "100%" and "" each get their own image, while any other text,
        // such as "50%", gets cl_studing.
        switch (studyState) {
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
