/*
 * Binds a leaf row for another element type: the node's name, a "查看结果" label once the self-test is
 * marked finished, and bold text for the selected node. Clicks go to the node click listener
 * unless tryToLearn is set; the list adapter chooses this delegate through isForViewType and calls
 * convert on each bind.
 */
package com.dallevia.www.courselearning.adapter.delegate;

import android.content.Context;
import android.widget.TextView;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import com.dallevia.www.basiclib.adapter.abslistview.base.ItemViewDelegate;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;
import com.dallevia.www.courselearning.adapter.OutlineTreeAdapter.NodeClickListener;

public class SelfTestNodeDelegate implements ItemViewDelegate<Node> {

    private Context context;
    private NodeClickListener nodeClickListener;
    /**
     * Id of the row drawn bold; left at 0 until setNodeId is called.
     */
    private int nodeId;
    private boolean tryToLearn;

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public SelfTestNodeDelegate(Context context) {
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
        return R.layout.cl_tree_selftest_item;
    }

    @Override
    public boolean isForViewType(Node item, int position) {
        // Only childless nodes with these two codes are shown here; a null child list counts as
        // empty.
        return item.getCourseElementType() == 140010101 && item.getIsChildElement() == 100000002 && (item.getChildren() == null || item.getChildren().size() == 0);
    }

    @Override
    public void convert(ViewHolder holder, final Node node, final int position) {
        if (node.getIsFinishSelftests() == 100000001) {//已做题
            holder.setText(R.id.txt_study_state, "查看结果");
        } else {//未做题
            // Cleared for every other value so a recycled row does not keep the label of the node
            // it showed before.
            holder.setText(R.id.txt_study_state, "");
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

}
