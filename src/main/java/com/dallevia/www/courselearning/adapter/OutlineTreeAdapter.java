/*
 * Displays a course outline as a tree list whose rows are drawn by per-type item delegates
 * registered with the TreeListViewAdapterV2 base. Construction runs the base constructor, then
 * builds and registers the delegates. Only the collapse delegate gets a listener, and that
 * listener toggles a row through the base expandOrCollapse. Callers then push shared settings into
 * the content delegates: setNodeClickListener hands them the click listener and the current
 * nodeId, and setTryToLearn hands them the trial flag. resetDatas swaps in a whole new node set
 * and rebuilds the visible list, optionally expanding a node first.
 */
package com.dallevia.www.courselearning.adapter;

import android.content.Context;

import com.dallevia.www.basiclib.utils.treeViewUtils.Node;
import com.dallevia.www.basiclib.utils.treeViewUtils.TreeHelperV2;
import com.dallevia.www.courselearning.adapter.delegate.AudioNodeDelegate;
import com.dallevia.www.courselearning.adapter.delegate.CollapseNodeDelegate;
import com.dallevia.www.courselearning.adapter.delegate.EmptyOutlineNodeDelegate;
import com.dallevia.www.courselearning.adapter.delegate.HomeworkNodeDelegate;
import com.dallevia.www.courselearning.adapter.delegate.ImgNodeDelegate;
import com.dallevia.www.courselearning.adapter.delegate.MixNodeDelegate;
import com.dallevia.www.courselearning.adapter.delegate.NoSupportNodeDelegate;
import com.dallevia.www.courselearning.adapter.delegate.PdfNodeDelegate;
import com.dallevia.www.courselearning.adapter.delegate.PracticeNodeDelegate;
import com.dallevia.www.courselearning.adapter.delegate.SelfTestNodeDelegate;
import com.dallevia.www.courselearning.adapter.delegate.TestNodeDelegate;
import com.dallevia.www.courselearning.adapter.delegate.VCourseNodeDelegate;
import com.dallevia.www.courselearning.adapter.delegate.VideoNodeDelegate;
import com.dallevia.www.courselearning.adapter.delegate.VobOnlineNodeDelegate;
import com.dallevia.www.courselearning.adapter.delegate.VobReplayNodeDelegate;
import com.dallevia.www.courselearning.adapter.delegate.WebNodeDelegate;

import java.util.ArrayList;
import java.util.List;

public class OutlineTreeAdapter extends TreeListViewAdapterV2<Node> {


    /**
     * Callback that content delegates fire when a row is tapped, with the node and its adapter
     * position; it reaches the delegates through setNodeClickListener.
     */
    public interface NodeClickListener {
        void onNodeClick(Node node, int position);
    }

    private NodeClickListener nodeClickListener;

    /**
     * Internal callback for expand/collapse rows. init sets it to forward the position to
     * expandOrCollapse, and only the collapse delegate receives it.
     */
    public interface NodeCollapseListener {
        void onNodeCollapse(int position);
    }

    private NodeCollapseListener nodeCollapseListener;

    private CollapseNodeDelegate collapseNodeDelegate;
    private HomeworkNodeDelegate homeworkNodeDelegate;
    private VideoNodeDelegate videoNodeDelegate;
    private VobOnlineNodeDelegate vobOnlineNodeDelegate;
    private VobReplayNodeDelegate vobReplayNodeDelegate;
    private AudioNodeDelegate audioNodeDelegate;
    private PdfNodeDelegate pdfNodeDelegate;
    private ImgNodeDelegate imgNodeDelegate;
    private SelfTestNodeDelegate selfTestNodeDelegate;
    private WebNodeDelegate webNodeDelegate;
    private TestNodeDelegate testNodeDelegate;
    private EmptyOutlineNodeDelegate emptyOutlineNodeDelegate;
    private NoSupportNodeDelegate noSupportNodeDelegate;
    private VCourseNodeDelegate vCourseNodeDelegate;
    private PracticeNodeDelegate practiceNodeDelegate;
    private MixNodeDelegate mixNodeDelegate;
    /**
     * Node id passed to the base constructor and later to delegates. It stays 0 when the
     * two-argument constructor is used, and resetDatas(datas, nodeId) replaces it.
     */
    private int nodeId;

    private boolean tryToLearn;

    /**
     * Leaves nodeId at its default 0. init runs after the base constructor, and initDelegate reads
     * mContext when it builds the self-test, test and practice delegates.
     */
    public OutlineTreeAdapter(Context context, List<Node> datas) throws IllegalAccessException {
        super(context, datas);
        init();
    }

    /**
     * Same as the two-argument form, but also passes nodeId to the base and keeps it for
     * setNodeClickListener.
     */
    public OutlineTreeAdapter(Context context, List<Node> datas, int nodeId) throws IllegalAccessException {
        super(context, datas, nodeId);
        this.nodeId = nodeId;
        init();
    }


    /**
     * Replaces the full node set in place: the existing mAllNodes list is cleared and refilled,
     * not swapped for a new one. The visible subset is then recomputed, and mDatas is pointed at
     * the same list as mVisibleNodes. No change notification is issued here.
     */
    public void resetDatas(List<Node> datas) {
        if (mAllNodes == null) {
            mAllNodes = new ArrayList<>();
        }
        mAllNodes.clear();
        mAllNodes.addAll(datas);
        mVisibleNodes = TreeHelperV2.filterVisibleNodes(mAllNodes);
        mDatas = mVisibleNodes;
    }
    public void resetDatas(List<Node> datas ,int nodeId) {
        if (mAllNodes == null) {
            mAllNodes = new ArrayList<>();
        }
        mAllNodes.clear();
        mAllNodes.addAll(datas);

        // Expansion is applied before the visible list is rebuilt, so any rows it opens are picked
        // up by the filter below.
        expandNode(nodeId);
        mVisibleNodes = TreeHelperV2.filterVisibleNodes(datas);
        mDatas = mVisibleNodes;

        // Stored only after expanding. Delegates keep the id they were given in the last
        // setNodeClickListener call until that method is called again.
        this.nodeId = nodeId;
    }

    private void init() {
        nodeCollapseListener = new NodeCollapseListener() {
            @Override
            public void onNodeCollapse(int position) {
                // A tap on a collapse row toggles that position through the base adapter instead
                // of reaching NodeClickListener.
                expandOrCollapse(position);
            }
        };
        initDelegate(nodeCollapseListener);
    }

    /**
     * Creates one delegate per row kind and registers all sixteen with the base adapter, which
     * picks among them for each node. The mix delegate is registered last.
     */
    private void initDelegate(NodeCollapseListener nodeCollapseListener) {
        collapseNodeDelegate = new CollapseNodeDelegate(nodeCollapseListener);
        homeworkNodeDelegate = new HomeworkNodeDelegate();

        videoNodeDelegate = new VideoNodeDelegate();
        vobOnlineNodeDelegate = new VobOnlineNodeDelegate();
        vobReplayNodeDelegate = new VobReplayNodeDelegate();
        audioNodeDelegate = new AudioNodeDelegate();
        pdfNodeDelegate = new PdfNodeDelegate();
        imgNodeDelegate = new ImgNodeDelegate();
        selfTestNodeDelegate = new SelfTestNodeDelegate(mContext);
        webNodeDelegate = new WebNodeDelegate();
        testNodeDelegate = new TestNodeDelegate(mContext);
        emptyOutlineNodeDelegate = new EmptyOutlineNodeDelegate();
        noSupportNodeDelegate = new NoSupportNodeDelegate();
        vCourseNodeDelegate = new VCourseNodeDelegate();
        practiceNodeDelegate = new PracticeNodeDelegate(mContext);
        mixNodeDelegate=new MixNodeDelegate();

        addItemViewDelegate(collapseNodeDelegate);
        addItemViewDelegate(homeworkNodeDelegate);

        addItemViewDelegate(videoNodeDelegate);
        addItemViewDelegate(audioNodeDelegate);
        addItemViewDelegate(emptyOutlineNodeDelegate);
        addItemViewDelegate(pdfNodeDelegate);
        addItemViewDelegate(imgNodeDelegate);
        addItemViewDelegate(selfTestNodeDelegate);
        addItemViewDelegate(webNodeDelegate);
        addItemViewDelegate(testNodeDelegate);
        addItemViewDelegate(noSupportNodeDelegate);
        addItemViewDelegate(vobOnlineNodeDelegate);
        addItemViewDelegate(vobReplayNodeDelegate);

        addItemViewDelegate(vCourseNodeDelegate);
        addItemViewDelegate(practiceNodeDelegate);

        addItemViewDelegate(mixNodeDelegate);
    }


    /**
     * Gives the listener to the eleven delegates that take one. Video, both vob kinds, audio, pdf,
     * image, vcourse, self-test and practice also receive the nodeId as it stands at this call,
     * while test and web get only the listener. Collapse, homework, empty, no-support and mix
     * delegates get neither.
     */
    public void setNodeClickListener(NodeClickListener nodeClickListener) {
        this.nodeClickListener = nodeClickListener;
        videoNodeDelegate.setNodeId(nodeId);
        videoNodeDelegate.setNodeClickListener(nodeClickListener);

        vobOnlineNodeDelegate.setNodeId(nodeId);
        vobOnlineNodeDelegate.setNodeClickListener(nodeClickListener);

        vobReplayNodeDelegate.setNodeId(nodeId);
        vobReplayNodeDelegate.setNodeClickListener(nodeClickListener);

        audioNodeDelegate.setNodeId(nodeId);
        audioNodeDelegate.setNodeClickListener(nodeClickListener);

        pdfNodeDelegate.setNodeId(nodeId);
        pdfNodeDelegate.setNodeClickListener(nodeClickListener);

        imgNodeDelegate.setNodeId(nodeId);
        imgNodeDelegate.setNodeClickListener(nodeClickListener);

        vCourseNodeDelegate.setNodeId(nodeId);
        vCourseNodeDelegate.setNodeClickListener(nodeClickListener);

        selfTestNodeDelegate.setNodeId(nodeId);
        selfTestNodeDelegate.setNodeClickListener(nodeClickListener);

        testNodeDelegate.setNodeClickListener(nodeClickListener);

        practiceNodeDelegate.setNodeId(nodeId);
        practiceNodeDelegate.setNodeClickListener(nodeClickListener);

        webNodeDelegate.setNodeClickListener(nodeClickListener);
    }

    /**
     * Forwards the flag to nine delegates: video, both vob kinds, audio, pdf, image, self-test,
     * test and practice. Web, vcourse and the non-content delegates are not told.
     */
    public void setTryToLearn(boolean tryToLearn) {
        videoNodeDelegate.setTryToLearn(tryToLearn);
        vobOnlineNodeDelegate.setTryToLearn(tryToLearn);
        vobReplayNodeDelegate.setTryToLearn(tryToLearn);

        audioNodeDelegate.setTryToLearn(tryToLearn);
        pdfNodeDelegate.setTryToLearn(tryToLearn);
        imgNodeDelegate.setTryToLearn(tryToLearn);
        selfTestNodeDelegate.setTryToLearn(tryToLearn);
        testNodeDelegate.setTryToLearn(tryToLearn);
        practiceNodeDelegate.setTryToLearn(tryToLearn);
    }

}
