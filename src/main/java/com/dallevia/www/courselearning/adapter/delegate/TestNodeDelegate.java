/*
 * Binds a leaf row for another element type, mapping the node's quiz state to a status label and
 * letting clicks through only for some states. convert sets the label from getIsFinishQuiz, and
 * the click handler reads the same codes again when the row is tapped. No row is drawn bold here,
 * since this delegate keeps no selected id.
 */
package com.dallevia.www.courselearning.adapter.delegate;

import android.content.Context;
import android.view.View;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import com.dallevia.www.basiclib.adapter.abslistview.base.ItemViewDelegate;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;
import com.dallevia.www.courselearning.adapter.OutlineTreeAdapter.NodeClickListener;

public class TestNodeDelegate implements ItemViewDelegate<Node> {

    private Context context;
    private NodeClickListener nodeClickListener;
    /**
     * When true, every click is dropped before the quiz state is checked.
     */
    private boolean tryToLearn;

    public TestNodeDelegate(Context context) {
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
        return R.layout.cl_tree_test_item;
    }

    @Override
    public boolean isForViewType(Node item, int position) {
        return item.getCourseElementType() == 140010103 && item.getIsChildElement() == 100000002 && (item.getChildren() == null || item.getChildren().size() == 0);
    }

    @Override
    public void convert(ViewHolder holder, final Node n, final int position) {
        // Four codes get their own label text; the final else clears it for any other value, so a
        // recycled row does not keep stale text.
        if (n.getIsFinishQuiz() == 140010105) {//考试未完成80%学时
            holder.setText(R.id.txt_study_state, "尚未完成80%课时");
        } else if (n.getIsFinishQuiz() == 140010106) {//未开始考试
            holder.setText(R.id.txt_study_state, "");
        } else if (n.getIsFinishQuiz() == 140010107) {//已完成考试 试题未批改
            holder.setText(R.id.txt_study_state, "未批改");
        } else if (n.getIsFinishQuiz() == 140010108) {//已完成考试 试题已批改
            holder.setText(R.id.txt_study_state, "查看结果");
        } else {
            holder.setText(R.id.txt_study_state, "");
        }

        holder.setText(R.id.id_item_text, n.getName()).setOnClickListener(R.id.ll_tree_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tryToLearn) {
                    return;
                }
                // Clicks reach the listener only for 140010106 and 140010108, the branches that
                // fall through; 140010105, 140010107 and any unknown code return early. Example: a
                // node at 140010107 shows "未批改" but tapping it does nothing.
                if (n.getIsFinishQuiz() == 140010105) {//考试未完成80%学时
                    return;
                } else if (n.getIsFinishQuiz() == 140010106) {//未开始考试
                } else if (n.getIsFinishQuiz() == 140010107) {//已完成考试 试题未批改
                    return;
                } else if (n.getIsFinishQuiz() == 140010108) {//已完成考试 试题已批改
                } else {
                    return;
                }
                if (nodeClickListener != null) {
                    nodeClickListener.onNodeClick(n, position);
                }
            }
        });
    }
}
