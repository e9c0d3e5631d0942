/*
 * Adapts a flat list of tree Nodes to a list view. The whole tree is kept in mAllNodes, and only
 * mVisibleNodes is shown; TreeHelperV2.filterVisibleNodes rebuilds it from mAllNodes after each
 * expand or collapse. Subclasses supply row delegates through MultiItemTypeAdapter, while
 * getCount, getItem and getView here read the visible list and indent each row by node level. The
 * study-state helpers write the markers "1" and "20" on nodes, and getStudyNow finds the node
 * holding "1". Index lookups such as getNode use mAllNodes, while getPositionById returns an index
 * into mVisibleNodes.
 */
package com.dallevia.www.courselearning.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dallevia.www.basiclib.adapter.abslistview.MultiItemTypeAdapter;
import com.dallevia.www.basiclib.utils.ViewUtils;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;
import com.dallevia.www.basiclib.utils.treeViewUtils.TreeHelperV2;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeListViewAdapterV2<T> extends MultiItemTypeAdapter<Node> {


    /**
     * Copy of the constructor's list; getNodePostion, getNode, getFirstNode, getStudyNow and the
     * index-based setChangedStudyState all read this list rather than the visible one.
     */
    protected List<Node> mAllNodes;
    protected List<Node> mVisibleNodes;
    /**
     * Header rows ahead of the tree; expandOrCollapse subtracts this from the clicked list
     * position. Stays zero until setHeaderViewCount is called.
     */
    private int headerViewCount;

    public List<Node> getmVisibleNodes() {
        return mVisibleNodes;
    }

    public TreeListViewAdapterV2(Context context, List<Node> datas) throws IllegalAccessException {
        super(context, datas);
        mAllNodes = new ArrayList<>();
        mAllNodes.addAll(datas);
        mVisibleNodes = TreeHelperV2.filterVisibleNodes(mAllNodes);
        // Points the base adapter's data field at the visible list, so its view-type dispatch
        // reads the same rows that getCount reports.
        mDatas = mVisibleNodes;
    }

    public TreeListViewAdapterV2(Context context, List<Node> datas, int id) throws IllegalAccessException {
        super(context, datas);
        mAllNodes = new ArrayList<>();
        mAllNodes.addAll(datas);
        // Ancestors of the node with this id must be expanded before filtering, otherwise that
        // node would start out hidden; mAllNodes has to be filled first for the search to find it.
        expandNode(id);
        mVisibleNodes = TreeHelperV2.filterVisibleNodes(mAllNodes);
        mDatas = mVisibleNodes;
    }

    public void setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
    }

    /**
     * position counts header rows; e.g. with headerViewCount 1, position 3 toggles
     * mVisibleNodes.get(2). Leaf nodes return at once with no refresh.
     */
    protected void expandOrCollapse(int position) {
        Node n = mVisibleNodes.get(position - headerViewCount);
        if (n != null) {
            if (n.isLeaf()) {
                return;
            }
            n.setExpand(!n.isExpand());
            // The whole visible list is rebuilt because toggling one node can show or hide an
            // entire subtree.
            mVisibleNodes = TreeHelperV2.filterVisibleNodes(mAllNodes);
            setDatas(mVisibleNodes);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return mVisibleNodes.size();
    }

    @Override
    public Node getItem(int position) {
        return mVisibleNodes.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Indents 15 dp per tree level; e.g. a level-2 node gets 30 dp converted to pixels as left
        // padding, with 3 px on the other sides.
        view.setPadding(getItem(position).getLevel() * ViewUtils.dp2px(mContext, 15), 3, 3, 3);
        return view;
    }

    /**
     * Linear scan of the visible rows only; a node hidden under a collapsed parent or absent
     * yields -1.
     */
    public int getPositionById(int outlineId) {
        for (int i = 0; i < mVisibleNodes.size(); i++) {
            if (mVisibleNodes.get(i).getId() == outlineId) {
                return i;
            }
        }
        return -1;
    }

    public void setChangedStudyState(Node node) {
        if (node != null) {
            node.setStadyState("1");
            notifyDataSetChanged();
        }
    }

    /**
     * nowBean gets the "1" marker that getStudyNow looks for, and been gets "20"; both must be
     * non-null or nothing changes.
     */
    public void setChangedStudyState(Node been, Node nowBean) {
        if (been != null && nowBean != null) {
            nowBean.setStadyState("1");
            been.setStadyState("20");
            notifyDataSetChanged();
        }
    }

    /**
     * Index within mAllNodes, not the visible rows; -1 for an empty list or an absent node.
     */
    public int getNodePostion(Node node) {
        if (mAllNodes != null && mAllNodes.size() > 0) {
            return mAllNodes.indexOf(node);
        }
        return -1;
    }

    /**
     * Accepts the -1 that getNodePostion returns and maps it to null; any other index outside
     * mAllNodes throws.
     */
    public Node getNode(int position) {
        if (position == -1) {
            return null;
        }
        return mAllNodes.get(position);
    }

    /**
     * First leaf in mAllNodes order, or null when no node is a leaf.
     */
    public Node getFirstNode() {
        if (mAllNodes != null && mAllNodes.size() > 0) {
            for (Node node : mAllNodes) {
                if (node.isLeaf()) {
                    return node;
                }
            }
        }
        return null;
    }

    public void setChangedStatus(Node node, int position, int state) {
        node.setChangeStatus(state);
        notifyDataSetChanged();
    }

    /**
     * stateIndex indexes mAllNodes; that node gets "20" unless its id equals nowBean's, then
     * nowBean gets "1" and the list refreshes. An out-of-range index is swallowed, so nothing
     * changes and no refresh happens.
     */
    public void setChangedStudyState(Node nowBean, int stateIndex) {
        try {
            Node n = mAllNodes.get(stateIndex);
            //改变之前大纲的值
            if (n.getId() != nowBean.getId()) {
                n.setStadyState("20");
            }
            setChangedStudyState(nowBean);
        } catch (IndexOutOfBoundsException ignored) {
        }

    }

    /**
     * First node in mAllNodes holding the "1" marker written by setChangedStudyState, or null.
     */
    public Node getStudyNow() {
        for (Node node : mAllNodes) {
            if ("1".equals(node.getStadyState())) {
                return node;
            }
        }
        return null;
    }

    /**
     * Every node with a matching id has its ancestors expanded; the matching node's own expand
     * flag is left as it was.
     */
    protected void expandNode(int outlineId) {
        for (Node n : mAllNodes) {
            if (outlineId == n.getId()) {
                expandParent(n);
            }
        }
    }

    /**
     * Walks up the parent chain to the root, setting each ancestor expanded.
     */
    private void expandParent(Node n) {
        if (n.getParent() != null) {
            n.getParent().setExpand(true);
            expandParent(n.getParent());
        }
    }

}
