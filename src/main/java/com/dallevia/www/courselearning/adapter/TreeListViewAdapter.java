/*
 * Adapts a tree of items to a ListView. TreeHelper turns the data into a sorted list of all nodes,
 * and the rows shown are the nodes filtered from it as visible, recomputed after every expand or
 * collapse. The adapter installs its own item click listener on the ListView, which converts the
 * list position to a visible-node index, toggles that node and then notifies the listener.
 * Subclasses supply each row's view, and this class sets its indentation.
 */
package com.dallevia.www.courselearning.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dallevia.www.basiclib.utils.ViewUtils;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;
import com.dallevia.www.basiclib.utils.treeViewUtils.TreeHelper;

import java.util.List;

/**
 * 树形ListView适配器基类：mAllNodes是排好序的全部节点，mVisibleNodes是父节点都已展开的可见节点。
 * 点击一行时展开或收起该节点，再通知OnTreeNodeClickListener；每行的界面由子类getConvertView提供
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected ListView mTree;
    protected LayoutInflater mInflater;
    protected List<Node> mAllNodes;
    protected List<Node> mVisibleNodes;
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /**
     * @param defaultExpandLevel 默认展开的层级，1表示只展开根节点
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mTree = mTree;
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
        mVisibleNodes = TreeHelper.filterVisibleNodes(mAllNodes);
        // This replaces any item click listener already set on the ListView.
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header rows; the node index does not.
                int index = position - TreeListViewAdapter.this.mTree.getHeaderViewsCount();
                // Clicks on footer rows or headers fall outside the node range and are ignored.
                if (index < 0 || index >= mVisibleNodes.size()) {
                    return;
                }
                Node node = mVisibleNodes.get(index);
                // Toggling comes first, so the listener sees the node's new state and the
                // refreshed list; the index passed is the one that was clicked.
                expandOrCollapse(index);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, index);
                }
            }
        });
    }

    /**
     * @param nodeId 需要展开显示的节点id（展开它的所有上级）
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel,
                               int nodeId) throws IllegalArgumentException, IllegalAccessException {
        this(mTree, context, datas, defaultExpandLevel);
        // The first constructor already filtered the visible nodes, so they are filtered again
        // after the ancestors are expanded.
        expandNode(nodeId);
        mVisibleNodes = TreeHelper.filterVisibleNodes(mAllNodes);
    }

    /**
     * 换成新的数据重新建树并刷新；可在后台线程调用，节点列表的替换和刷新在主线程进行
     */
    public void setDatas(List<T> datas, int defaultExpandLevel) {
        final List<Node> allNodes;
        try {
            // The tree is built on the calling thread; IllegalAccessException is rethrown
            // unchecked.
            allNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        final List<Node> visibleNodes = TreeHelper.filterVisibleNodes(allNodes);
        Runnable swap = new Runnable() {
            @Override
            public void run() {
                mAllNodes = allNodes;
                mVisibleNodes = visibleNodes;
                notifyDataSetChanged();
            }
        };
        // The list view reads the node lists during layout on the main thread, so they are only
        // replaced there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            swap.run();
        } else {
            // Off the main thread the swap is posted, so getCount and getItem keep using the old
            // lists until it runs.
            new Handler(Looper.getMainLooper()).post(swap);
        }
    }

    /**
     * 展开或收起第position个可见节点；叶子节点不变
     */
    public void expandOrCollapse(int position) {
        // position indexes mVisibleNodes, not the ListView, so header rows must already be
        // subtracted.
        Node n = mVisibleNodes.get(position);
        if (n == null || n.isLeaf()) {
            return;
        }
        n.setExpand(!n.isExpand());
        mVisibleNodes = TreeHelper.filterVisibleNodes(mAllNodes);
        notifyDataSetChanged();
    }

    private void expandNode(int nodeId) {
        // Every node with a matching id has all its ancestors expanded; the node keeps its own
        // expand state, and an unknown id changes nothing.
        for (Node n : mAllNodes) {
            if (n.getId() == nodeId) {
                Node parent = n.getParent();
                while (parent != null) {
                    parent.setExpand(true);
                    parent = parent.getParent();
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Zero rows until the node list exists.
        return mVisibleNodes == null ? 0 : mVisibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mVisibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever rows above are expanded or collapsed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mVisibleNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // Indents each row by its tree level, 15dp per level.
        convertView.setPadding(node.getLevel() * ViewUtils.dp2px(mContext, 15), 3, 3, 3);
        return convertView;
    }

    /**
     * Must return a non-null row view, since getView sets its padding.
     */
    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
