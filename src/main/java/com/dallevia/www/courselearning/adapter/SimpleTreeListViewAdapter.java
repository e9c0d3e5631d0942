/*
 * Renders each node of a course tree as a ListView row, on top of a parent tree adapter that
 * receives the data list and supplies the mAllNodes, mInflater and mContext fields used here.
 * getConvertView inflates or reuses a row, then sets the title colour, leading type icon, lock
 * icon, time text, download control and study-state label. It decides these from the node's
 * numeric type codes and flags and from three adapter modes: download, full screen and read-only.
 * The mode setters and the study or download status setters change shared state and call
 * notifyDataSetChanged, so each visible row is rebuilt through getConvertView. The remaining
 * methods look up nodes in mAllNodes by position or find the first leaf.
 */
package com.dallevia.www.courselearning.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.utils.ViewUtils;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;

import java.util.List;

/**
 * 继承TreeListViewAdapter，重写getConvertView方法
 */
public class SimpleTreeListViewAdapter<T> extends TreeListViewAdapter<T> {

    /**
     * Kept from either constructor and used to load the per-type drawables in getConvertView.
     */
    private Context context;
    /**
     * Id of the leaf drawn in the highlight colour; only the five-argument constructor sets it, so
     * with the other constructor it keeps Java's default of 0.
     */
    private int nodeId;
    /**
     * When false, a nodeId match no longer highlights a row; setLastReplay does not call
     * notifyDataSetChanged, so the change shows only on the next redraw.
     */
    private boolean isLastReplay = true;

    public void setLastReplay(boolean lastReplay) {
        isLastReplay = lastReplay;
    }

    /**
     * Passes nodeId up to the parent as well as keeping its own copy for the colour check in
     * getConvertView.
     */
    public SimpleTreeListViewAdapter(ListView mTree, Context context,
                                     List<T> datas, int defaultExpandLevel, int nodeId)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel,nodeId);
        this.nodeId=nodeId;
        this.context = context;
    }

    /**
     * Leaves nodeId at 0, so the highlight then applies to a leaf whose id is 0 while isLastReplay
     * is true.
     */
    public SimpleTreeListViewAdapter(ListView mTree, Context context,
                                     List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.context = context;
    }

    @Override
    public View getConvertView(Node node, int position, View convertView,
                               ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are recycled: a new row inflates the layout once and stores its child views in a
        // ViewHolder tag, while a reused row gets the holder back from that tag. A reused row
        // still shows the previous node's settings, so the branches below set visibility and text
        // again for each child they touch.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cl_tree_list_item, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.mIcon = (ImageView) convertView
                    .findViewById(R.id.id_item_icon);
            viewHolder.mText = (TextView) convertView
                    .findViewById(R.id.id_item_text);
            viewHolder.mTimeText = (TextView) convertView
                    .findViewById(R.id.item_timeline);
            viewHolder.mDownloadIcon = (ImageView) convertView
                    .findViewById(R.id.id_item_download);
            viewHolder.mStudyState = (TextView) convertView
                    .findViewById(R.id.txt_study_state);
            viewHolder.mdown_state = (TextView) convertView
                    .findViewById(R.id.txt_down_state);
            viewHolder.mPrePareIcon = (ImageView) convertView
                    .findViewById(R.id.id_item_prepare);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An icon value of -1 hides the tree icon; any other value is used directly as a resource
        // id.
        if (node.getIcon() == -1) {
            viewHolder.mIcon.setVisibility(View.GONE);
        } else {
            viewHolder.mIcon.setVisibility(View.VISIBLE);
            viewHolder.mIcon.setImageResource(node.getIcon());
        }

        // A 10-pixel gap for every row; setDrawableImg replaces it with 8dp on rows that get a
        // type icon.
        viewHolder.mText.setCompoundDrawablePadding(10);

        // Shows the time line only for a type-110070101 node whose child list exists and is empty;
        // a null child list hides it. Later branches may change this again.
        if (node.getCourseElementType() == 110070101
                && null != node.getChildren() && node.getChildren().size() == 0) {
            viewHolder.mTimeText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTimeText.setVisibility(View.GONE);
            viewHolder.mTimeText.setText("");
        }

        convertView.setBackgroundColor(Color.TRANSPARENT);
        // A node counts as a folder only when its children list is non-null and non-empty; folders
        // drop any compound icon and hide the lock and time views that a recycled leaf row may
        // still show.
        if (null!=node.getChildren() && node.getChildren().size() > 0) {//文件夹
            if (!isFullScreen){
                viewHolder.mText.setTextColor(Color.parseColor("#727272"));
            }else {
                viewHolder.mText.setTextColor(Color.WHITE);
            }
            viewHolder.mText.setCompoundDrawables(null, null, null, null);
            viewHolder.mPrePareIcon.setVisibility(View.GONE);
            viewHolder.mTimeText.setVisibility(View.GONE);
        } else {
            // Outside full screen, types 140010101, 140010102 and 140010103 take a fixed colour
            // before the nodeId check, so they are never highlighted. Example: with nodeId 42 and
            // isLastReplay true, a leaf of type 110080101 with id 42 gets #5467d6, and the same
            // leaf with isLastReplay false gets #727272.
            if (!isFullScreen){
                if (node.getCourseElementType() == 140010101
                        ||node.getCourseElementType() == 140010102
                        ||node.getCourseElementType() == 140010103
                ) {
                    viewHolder.mText.setTextColor(Color.parseColor("#7c99d6"));
                }else {
                    if (node.getId() == nodeId&&isLastReplay){
                        viewHolder.mText.setTextColor(Color.parseColor("#5467d6"));
                    }else {
                        viewHolder.mText.setTextColor(Color.parseColor("#727272"));
                    }
                }
            }else {
                viewHolder.mText.setTextColor(Color.WHITE);
                // Only the full-screen leaf branch sets a row background. Every other row is reset
                // to transparent before the folder check above.
                convertView.setBackgroundColor(Color.parseColor("#80000000"));
            }
            // Type 110080104 is tested before the isVob flag, so a node of that type keeps the web
            // icon even when the flag is set. For any other type, isVob equal to 100000001 takes
            // precedence over all the type checks that follow.
            if (node.getCourseElementType() == 110080104) { // web类型
                viewHolder.mPrePareIcon.setVisibility(View.GONE);
                setDrawableImg(viewHolder, context.getResources().getDrawable(R.mipmap.cl_web_page));
            } else if (node.getIsVob() == 100000001) { //vob
                setDrawableImg(viewHolder, context.getResources().getDrawable(R.mipmap.cl_broadcast));
                // Shows the lock and stores the node in its tag when there is no videoId, except
                // for type 110070101.
                if (TextUtils.isEmpty(node.getVideoId())&&node.getCourseElementType()!=110070101) {
                    viewHolder.mPrePareIcon.setVisibility(View.VISIBLE);
                    viewHolder.mPrePareIcon.setImageResource(R.mipmap.cl_prepare_lock);
                    viewHolder.mPrePareIcon.setTag(node);
                } else {
                    viewHolder.mPrePareIcon.setVisibility(View.GONE);
                }
                // The prepare flag is checked after the lock step and overrides it: it shows the
                // prepare date, forces the lock on and hides the study state. When none of the
                // three cases match, the time and study-state views keep whatever the earlier
                // steps set.
                if (node.getIsPrepare() == 100000001) { //vob预告
                    viewHolder.mTimeText.setVisibility(View.VISIBLE);
                    viewHolder.mTimeText.setText(node.getPrepareDate());
                    viewHolder.mPrePareIcon.setVisibility(View.VISIBLE);
                    viewHolder.mPrePareIcon.setImageResource(R.mipmap.cl_prepare_lock);
                    viewHolder.mPrePareIcon.setTag(node);
                    viewHolder.mStudyState.setVisibility(View.GONE);
                } else if ((node.getCourseElementType() == 110070101)) {
                    viewHolder.mTimeText.setVisibility(View.VISIBLE);
                    viewHolder.mTimeText.setText(node.getVobTimeBucket());
                    viewHolder.mPrePareIcon.setVisibility(View.GONE);
                    viewHolder.mStudyState.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(node.getVideoId())) {//设置仿真直播时长
                    viewHolder.mTimeText.setVisibility(View.VISIBLE);
                    viewHolder.mTimeText.setText(node.getVobTimeBucket());
                    // An empty time bucket hides the time text again right after it was shown.
                    if (TextUtils.isEmpty(node.getVobTimeBucket())) {
                        viewHolder.mTimeText.setVisibility(View.GONE);
                    }
                    viewHolder.mPrePareIcon.setVisibility(View.GONE);
                    viewHolder.mStudyState.setVisibility(View.VISIBLE);
                }
            } else if ((node.getCourseElementType() == 140010101)) { // 自测
                viewHolder.mPrePareIcon.setVisibility(View.GONE);
                setDrawableImg(viewHolder, context.getResources().getDrawable(R.mipmap.cl_selftest));
            } else if ((node.getCourseElementType() == 110080116)) { // 练习
                viewHolder.mPrePareIcon.setVisibility(View.GONE);
                setDrawableImg(viewHolder, context.getResources().getDrawable(R.mipmap.cl_practice));
            } else if ((node.getCourseElementType() == 110080107)) { // doc
                viewHolder.mPrePareIcon.setVisibility(View.GONE);
                setDrawableImg(viewHolder, context.getResources().getDrawable(R.mipmap.cl_doc));
            } else if (
                    (node.getCourseElementType() == 110080102)) { // audio
                viewHolder.mPrePareIcon.setVisibility(View.GONE);
                setDrawableImg(viewHolder, context.getResources().getDrawable(R.mipmap.cl_audio));
            } else if ((node.getCourseElementType() == 110080113)) { // img
                viewHolder.mPrePareIcon.setVisibility(View.GONE);
                setDrawableImg(viewHolder, context.getResources().getDrawable(R.mipmap.cl_img));
            } else if ((node.getCourseElementType() == 140010102)) { // 作业
                viewHolder.mPrePareIcon.setVisibility(View.GONE);
                setDrawableImg(viewHolder, context.getResources().getDrawable(R.mipmap.cl_homework));
            } else if ((node.getCourseElementType() == 140010103)) { // 考试
                viewHolder.mPrePareIcon.setVisibility(View.GONE);
                setDrawableImg(viewHolder, context.getResources().getDrawable(R.mipmap.cl_exam));
            } else if ((node.getCourseElementType() == 110080115)) { // 微课
                viewHolder.mPrePareIcon.setVisibility(View.GONE);
                setDrawableImg(viewHolder, context.getResources().getDrawable(R.mipmap.cl_weike));
            } else if (node.getCourseElementType() == 110080101) { //vdieo
                // Video rows take one of three states. A prepare flag of 100000001 shows the date
                // and the lock. An empty videoId shows the lock with no time. Otherwise the lock
                // and time are hidden and the study state is shown.
                setDrawableImg(viewHolder, context.getResources().getDrawable(R.mipmap.cl_video));

                if (node.getIsPrepare() == 100000001) { //预告
                    viewHolder.mTimeText.setVisibility(View.VISIBLE);
                    viewHolder.mTimeText.setText(node.getPrepareDate());
                    viewHolder.mPrePareIcon.setVisibility(View.VISIBLE);
                    viewHolder.mPrePareIcon.setImageResource(R.mipmap.cl_prepare_lock);
                    viewHolder.mPrePareIcon.setTag(node);
                    viewHolder.mStudyState.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(node.getVideoId())) {// 不能播放 暂时采用videoId是否存在判断
                    viewHolder.mStudyState.setVisibility(View.GONE);
                    viewHolder.mPrePareIcon.setVisibility(View.VISIBLE);
                    viewHolder.mPrePareIcon.setImageResource(R.mipmap.cl_prepare_lock);
                    viewHolder.mPrePareIcon.setTag(node);
                    viewHolder.mTimeText.setVisibility(View.GONE);
                    viewHolder.mTimeText.setText("");
                } else {// 可以播放
                    viewHolder.mPrePareIcon.setVisibility(View.GONE);
                    viewHolder.mTimeText.setVisibility(View.GONE);
                    viewHolder.mTimeText.setText("");
                    viewHolder.mStudyState.setVisibility(View.VISIBLE);
                }
            }else {
                // Leaf types not listed above get no icon and no lock.
                viewHolder.mText.setCompoundDrawables(null, null, null, null);
                viewHolder.mPrePareIcon.setVisibility(View.GONE);
            }
        }
        // The name is set after all type branches and for every row, so a recycled view never
        // keeps the previous title.
        viewHolder.mText.setText(node.getName());

        // Download mode hides the lock and study state on every row. A row gets a download control
        // only if its download icon is not -1 and its course genre is none of 140010101,
        // 110080116, 140010102 or 140010103. The course genre is a different field from the
        // element type tested above.
        if (isDownload) {
            viewHolder.mPrePareIcon.setVisibility(View.GONE);
            viewHolder.mStudyState.setVisibility(View.GONE);
            if ((node.getDownloadIcon() != -1) && (node.getCourseGenre() != 140010101)
                    && (node.getCourseGenre() != 110080116)
                    && (node.getCourseGenre() != 140010102)
                    && (node.getCourseGenre() != 140010103)) {

                // Change status 1 and 2 show a text label instead of the icon; any other status
                // shows the icon, with the node in its tag so a click handler can read it back.
                if (node.getChangeStatus() == 1) {
                    viewHolder.mdown_state.setVisibility(View.VISIBLE);
                    viewHolder.mDownloadIcon.setVisibility(View.GONE);
                    viewHolder.mdown_state.setText("下载中");
                } else if (node.getChangeStatus() == 2) {
                    viewHolder.mdown_state.setVisibility(View.VISIBLE);
                    viewHolder.mDownloadIcon.setVisibility(View.GONE);
                    viewHolder.mdown_state.setText("已下载");
                } else {
                    viewHolder.mdown_state.setVisibility(View.GONE);
                    viewHolder.mDownloadIcon.setVisibility(View.VISIBLE);
                    viewHolder.mDownloadIcon.setImageResource(node.getDownloadIcon());
                    viewHolder.mDownloadIcon.setTag(node);
                }
            } else { // 不能下载
                viewHolder.mDownloadIcon.setVisibility(View.GONE);
                viewHolder.mdown_state.setVisibility(View.GONE);
            }
        }else { // 不显示下载小图标
            // Outside download mode, both download views are hidden, and a node whose download
            // icon is -1 or whose prepare flag is 100000001 shows no study state.
            viewHolder.mdown_state.setVisibility(View.GONE);
            viewHolder.mDownloadIcon.setVisibility(View.GONE);
            if (node.getDownloadIcon() == -1) {
                viewHolder.mStudyState.setVisibility(View.GONE); // 无下载图标 不显示
            } else {
                if (node.getIsPrepare() == 100000001) { //是否预告 没有进度
                    viewHolder.mStudyState.setVisibility(View.GONE);
                } else {
                    // Hidden when there is no videoId and the type is 110070102; the type checks
                    // below may make it visible again.
                    if (TextUtils.isEmpty(node.getVideoId())
                            && node.getCourseElementType() == 110070102) {
                        viewHolder.mStudyState.setVisibility(View.GONE);
                    } else {
                        viewHolder.mStudyState.setVisibility(View.VISIBLE);
                    }
                    // Types 110080104 and 140010102 always show the study view: blank in read-only
                    // mode, otherwise a fixed note with no background.
                    if (node.getCourseElementType() == 110080104
                            || node.getCourseElementType() == 140010102) {
                        viewHolder.mStudyState.setVisibility(View.VISIBLE);
                        if (isReadonly) {
                            viewHolder.mStudyState.setText("");
                            viewHolder.mStudyState.setBackgroundResource(0);
                        } else {
                            viewHolder.mStudyState.setText("请在电脑上完成");  // 网页和作业需在电脑上完成
                            viewHolder.mStudyState.setTextColor(Color.parseColor("#bacaea"));
                            viewHolder.mStudyState.setBackgroundResource(0);
                        }
                    }else if (node.getCourseElementType() == 140010101){
                        viewHolder.mStudyState.setVisibility(View.VISIBLE);
                        if (isReadonly){
                            viewHolder.mStudyState.setText("");
                            viewHolder.mStudyState.setBackgroundResource(0);
                        }else {
                            // A self-test flag of 100000001 shows a result text; any other value
                            // leaves the label blank.
                            if (node.getIsFinishSelftests()== 100000001){
                                viewHolder.mStudyState.setText("查看结果");
                                viewHolder.mStudyState.setTextColor(Color.parseColor("#bacaea"));
                                viewHolder.mStudyState.setBackgroundResource(0);
                            }else {
                                viewHolder.mStudyState.setText("");
                                viewHolder.mStudyState.setBackgroundResource(0);
                            }
                        }

                    }else if (node.getCourseElementType() == 140010103){
                        viewHolder.mStudyState.setVisibility(View.VISIBLE);
                        if (isReadonly) {
                            viewHolder.mStudyState.setText("");
                            viewHolder.mStudyState.setBackgroundResource(0);
                        }else {
                            viewHolder.mStudyState.setVisibility(View.VISIBLE);
                            // Maps quiz status codes 140010105, 140010107 and 140010108 to labels;
                            // 140010106 and any unlisted code give an empty label. All cases share
                            // one colour and no background.
                            if (node.getIsFinishQuiz()==140010105){
                                viewHolder.mStudyState.setText("尚未完成80%课时");
                                viewHolder.mStudyState.setTextColor(Color.parseColor("#bacaea"));
                                viewHolder.mStudyState.setBackgroundResource(0);
                            }else if (node.getIsFinishQuiz()==140010106){
                                viewHolder.mStudyState.setText("");
                                viewHolder.mStudyState.setTextColor(Color.parseColor("#bacaea"));
                                viewHolder.mStudyState.setBackgroundResource(0);
                            }else if (node.getIsFinishQuiz()==140010107){
                                viewHolder.mStudyState.setText("未批改");
                                viewHolder.mStudyState.setTextColor(Color.parseColor("#bacaea"));
                                viewHolder.mStudyState.setBackgroundResource(0);
                            }else if (node.getIsFinishQuiz()==140010108){
                                viewHolder.mStudyState.setText("查看结果");
                                viewHolder.mStudyState.setTextColor(Color.parseColor("#bacaea"));
                                viewHolder.mStudyState.setBackgroundResource(0);
                            }else {
                                viewHolder.mStudyState.setText("");
                                viewHolder.mStudyState.setTextColor(Color.parseColor("#bacaea"));
                                viewHolder.mStudyState.setBackgroundResource(0);
                            }
                        }

                    } else {
                        // 只读时显示试学标记，否则显示学习进度
                        if (isReadonly) {
                            // Only the colour is chosen here; the text and background come from
                            // getStudyState and getStudyStateBg, which also branch on isReadonly.
                            viewHolder.mStudyState.setTextColor(Color.parseColor("#8BA0E8"));
                        } else {
                            viewHolder.mStudyState.setTextColor(Color.WHITE);
                        }
                        viewHolder.mStudyState.setText(getStudyState(node));
                        viewHolder.mStudyState.setBackgroundResource(getStudyStateBg(node));
                    }
                }
            }
        }

        return convertView;
    }

    private void setDrawableImg(ViewHolder viewHolder, Drawable img) {
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // minimum size first; without this the icon can draw at zero size.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        viewHolder.mText.setCompoundDrawables(img, null, null, null);
        // Uses the parent's mContext for the dp conversion, not the local context field.
        viewHolder.mText.setCompoundDrawablePadding(ViewUtils.dp2px(mContext, 8));
    }

    private boolean isDownload = false;
    private boolean isFullScreen =false;
    private boolean isReadonly = false;

    /**
     * Each mode setter calls notifyDataSetChanged so every visible row is rebuilt under the new
     * mode.
     */
    public void setIsDownload(boolean isDownload) {
        this.isDownload = isDownload;
        notifyDataSetChanged();
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        notifyDataSetChanged();
    }

    public void setReadonly(boolean readonly) {
        isReadonly = readonly;
        notifyDataSetChanged();
    }

    // 下载
    public void setIsDownloadAndStudyState(boolean isDownload, Node node) {
        if (null != node) {
            // Marks the node "1", which getStudyStateBg maps to the studying-now background,
            // before switching download mode and redrawing.
            node.setStadyState("1");
        }
        this.isDownload = isDownload;
        notifyDataSetChanged();
    }

    // 设置点击后的学习状态
    public void setChangedStudyState(Node node) {
        // A null node changes nothing and skips the redraw.
        if (null != node) {
            node.setStadyState("1");
            notifyDataSetChanged();
        }
    }

    // 确定最后的学习状态和位置
    public void setChangedStudyState(Node node, int position) {
        try {
            // If the node at position has a different id from the given node, its state becomes
            // "20", which getStudyStateBg treats as studied before; then the given node is marked
            // "1". An out-of-range position is caught here, so in that case the given node is not
            // marked either.
            Node last = mAllNodes.get(position);
            if (last.getId() != node.getId()) {
                last.setStadyState("20");
            }
            setChangedStudyState(node);
        } catch (IndexOutOfBoundsException e) {

        }
    }

    /**
     * 更新某个node
     */
    public void setChangedStatus(Node node, int position, int status) {
        // Sets the status that getConvertView reads in download mode, where 1 and 2 show labels,
        // then redraws all rows.
        node.setChangeStatus(status);
        notifyDataSetChanged();
    }

    /**
     * 获取学习状态 试学 文字
     */
    private String getStudyState(Node node) {
        // Returns the try-learn label only in read-only mode with the try-to-learn flag at
        // 100000001; otherwise an empty string.
        if (isReadonly){
            if (node.getIsTryTolearn()== 100000001){
                return "试学";
            }
        }
        return "";
    }

    /**
     * 获取学习状态 背景
     */
    private int getStudyStateBg(Node node) {
        // In read-only mode only a try-to-learn node gets a background; others return 0, which
        // setBackgroundResource treats as no background. In normal mode the background comes from
        // the study-state string, with "1", "100%", "" and any other value each mapping to a
        // different image.
        if (isReadonly){
            if (node.getIsTryTolearn()== 100000001){
                return R.drawable.cl_outline_trytolearn;
            }
        }else {
            // String.valueOf gives the switch a string; any value outside the three cases uses the
            // default. For example, a node set to "20" by setChangedStudyState gets cl_studing.
            switch (String.valueOf(node.getStadyState())) {
                case "1": // 正在学
                    return R.mipmap.cl_studing_now;
                case "100%": // 学完了
                    return R.mipmap.cl_studyed;
                case "": // 没有学
                    return R.mipmap.cl_unstudy;
                default:  // 学习过
                    return R.mipmap.cl_studing;
            }
        }
        return 0;
    }

    /**
     * 设置点击监听
     */
    private void setAction(View view, int position) {
        // The listener reads the node back from the clicked view's tag, as set on the lock and
        // download views, and does nothing while no listener is registered.
        view.setOnClickListener(v -> {
            if (null != onItemAddClick) {
                onItemAddClick.onItemClick((Node) v.getTag(), position);
            }
        });
    }

    // 自定义接口，用于实现按钮的点击事件
    public interface OnAddClickListener {
        /**
         * Receives the node stored in the clicked view's tag and the row position captured when
         * the listener was attached.
         */
        public abstract void onItemClick(Node node, int position);
    }

    /**
     * Null until setOnAddClickListener is called; setAction checks for null on each click.
     */
    OnAddClickListener onItemAddClick;

    /**
     * 设置事件监听
     */
    public void setOnAddClickListener(OnAddClickListener onItemAddClick) {
        this.onItemAddClick = onItemAddClick;
    }

    /**
     * 返回第一个叶子
     */
    public Node getFirstNode() {
        // Walks mAllNodes in stored order and returns the first node reporting isLeaf; null when
        // the list is null, empty or holds no leaf.
        if (null != mAllNodes && mAllNodes.size() > 0) {
            for (Node node : mAllNodes) {
                if (node.isLeaf()) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * 返回node的位置，没有时返回-1
     */
    public int getNodePostion(Node node) {
        // Returns -1 for a null or empty list; otherwise indexOf, which also gives -1 when the
        // node is absent.
        if (null != mAllNodes && mAllNodes.size() > 0) {
            return mAllNodes.indexOf(node);
        }
        return -1;
    }

    /**
     * 返回一个Node
     */
    public Node getNode(int nodePostion) {
        // Maps -1 from getNodePostion back to null; any other index goes to mAllNodes.get with no
        // range check here.
        if (-1 == nodePostion) {
            return null;
        }
        return mAllNodes.get(nodePostion);
    }

    /**
     * Caches the seven child views found when a row is inflated, so recycled rows skip the
     * findViewById lookups.
     */
    private class ViewHolder {
        ImageView mIcon;
        TextView mText;
        ImageView mDownloadIcon;
        TextView mStudyState;
        TextView mdown_state;
        ImageView mPrePareIcon;
        TextView mTimeText;
    }
}
