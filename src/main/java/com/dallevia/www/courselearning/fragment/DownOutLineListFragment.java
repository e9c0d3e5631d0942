/*
 * Turns a course outline into a tree list where each playable video leaf can be queued for offline
 * download. requestData fetches the outline JSON once, keeps it in outline_cache, and then renders
 * every reload from that cache. renderAdapter feeds the parsed items through the presenter into
 * treeAdapter, and onDataSuccessReceived then switches the tree into download mode. Tapping a leaf
 * passes several guards in TreeNodeClickListener before downloadVideo writes a download row and a
 * per-course summary row to the local database and flips that node to status 1. The menu opens
 * DownloadVideoPagerFragment for the same course.
 */
package com.dallevia.www.courselearning.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.CLPageInfo;
import com.dallevia.www.basiclib.bean.LearningCourseBean;
import com.dallevia.www.basiclib.bean.LiveCourseData;
import com.dallevia.www.basiclib.bean.OperateResult;
import com.dallevia.www.basiclib.bean.Outline;
import com.dallevia.www.basiclib.fragment.BaseListFragment;
import com.dallevia.www.basiclib.retrofit.CLServiceFactory;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.utils.CLJumpPage;
import com.dallevia.www.basiclib.utils.NetworkUtils;
import com.dallevia.www.basiclib.utils.PrefUtils;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;
import com.dallevia.www.basiclib.widget.LoadingDialog;
import com.dallevia.www.courselearning.adapter.SimpleTreeListViewAdapter;
import com.dallevia.www.courselearning.adapter.TreeListViewAdapter;
import com.dallevia.www.courselearning.api.CLApi;
import com.dallevia.www.courselearning.presenter.CourseLearningPresenterImpl;
import com.dallevia.www.courselearning.view.CourseLearningView;
import com.dallevia.www.db.dao.UcloudCourseVideoSumDao;
import com.dallevia.www.db.dao.UcloudDownloadVideoInfoDao;
import com.dallevia.www.db.model.UcloudDownloadVideoInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;

/**
 * 缓存课程大纲列表
 * 涉及到treeview数据调整
 * 按钮更改，点击事件处理
 */
public class DownOutLineListFragment extends BaseListFragment<Outline>
        implements CourseLearningView {

    /**
     * Outline rows shown by the tree; replaced by each renderAdapter call and handed to
     * treeAdapter and the base list result.
     */
    private List<Outline> outlines;
    private CourseLearningPresenterImpl courseLearningPresenter;
    private String courseCode;
    private CLApi clApi;
    private List<String> downloadedList;
    /**
     * The adapter that is actually attached to mListView; getAdapter is not used for this list.
     */
    private SimpleTreeListViewAdapter treeAdapter;
    /**
     * The next fields hold the node being queued, set at the start of downloadVideo and read by
     * changeStatus afterwards.
     */
    private String downloadVideoId;
    private String nickName;
    private LoadingDialog mLoadingDialog;
    private int articleId;
    private String title;
    private String courseName;
    private String courseimg;
    private String learnEndDate;
    private String learnerCourseId;
    private String orgCode;
    /**
     * Raw outline JSON from the first successful request; while it is non-empty, requestData skips
     * the network entirely.
     */
    private String outline_cache;
    private String down_name;
    /**
     * Tree position of the tapped leaf, stored with the download row so downloads can be ordered
     * as in the outline.
     */
    private int orderIndex;
    private Node changestatusnode;
    private int changestatusposition;
    private String userid;


    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Falls back to the literal "游客" when no nickname is stored; the value is sent with the
        // outline request.
        nickName = PrefUtils.getString(mActivity,"nickname","游客");
        downloadedList = new ArrayList<>();
        clApi = CLServiceFactory.getInstance().createService(CLApi.class);
        courseLearningPresenter = new CourseLearningPresenterImpl(this,mActivity);
        // Starts with the presenter's list so the tree adapter built in initWidget has a non-null
        // data source before the first request.
        outlines = courseLearningPresenter.getResultDatas();
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseCode = bundle.getString("courseCode");
            courseName = bundle.getString("coursename");
            learnEndDate = bundle.getString("courseEndDate");
            courseimg = bundle.getString("courseimg");
            learnerCourseId = bundle.getString("learnerCourseId");
        }
        userid = BFClassAppConfig.getUserId(mActivity);
        // Must run after courseCode is read from the arguments, or the presenter gets null.
        courseLearningPresenter.setCourseCode(courseCode);
        orgCode = BFClassAppConfig.getOrgCode(mActivity);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        initDialog();
        mListView.setDivider(ContextCompat.getDrawable(mActivity,R.color.textColorHint));
        mListView.setDividerHeight(1);
        try {
            // The trailing 1 is the same value renderAdapter passes to setDatas on each refresh.
            treeAdapter =  new SimpleTreeListViewAdapter<Outline>(mListView,
                    mActivity,
                    outlines, 1);
            treeAdapter.setOnTreeNodeClickListener(new TreeNodeClickListener());
            mListView.setAdapter(treeAdapter);
        } catch (IllegalAccessException e) {
        }
        // Pull-to-refresh and paging are turned off because the whole outline arrives in one
        // response.
        disablePtr();
        disableLoadMore();
    }

    @Override
    protected BaseAdapter getAdapter() {
        // Returns null because the list is driven by treeAdapter, which initWidget assigns
        // directly.
        return null;
    }

    @Override
    protected Observable<OperateResult<Outline>> requestData(int page, int pageSize) {
        // Clears the list at the start of every load, before either branch runs.
        if(downloadedList != null){
            downloadedList.clear();
        }
        final OperateResult result = OperateResult.getInstance();
        // Code 1 is set before either branch, so both cached and fetched loads report the same
        // code to the base list.
        result.setCode(1);
        // Cache branch: a reload from onResume parses the stored JSON again, so download status is
        // re-synced without a network call.
        if(!TextUtils.isEmpty(outline_cache)){
            // 已有缓存的大纲数据，直接渲染
            return Observable.just(result).map(operateResult -> {
                renderAdapter(outline_cache,operateResult);
                return operateResult;
            });
        }else{
            String uid = BFClassAppConfig.getUid(mActivity);
            //目录请求
            return clApi.findCourseOutlineV3(uid,courseCode,
                    orgCode,learnerCourseId,nickName,"")
                    .map(s -> {
                        // Stores the response before rendering, so later reloads take the cache
                        // branch.
                        outline_cache = s;
                        renderAdapter(s,result);
                        return result;
                    });
        }
    }

    private void renderAdapter(String s,OperateResult<Outline> result){
        // Parses into LearningCourseBean; the presenter then builds the tree rows, and
        // syncDownloadStatus runs before the adapter receives them.
        LearningCourseBean data = JSON.parseObject(s, LearningCourseBean.class);
        outlines = courseLearningPresenter.processDatas(data.getItems());
        courseLearningPresenter.syncDownloadStatus();
        treeAdapter.setDatas(outlines,1);
        // The same list goes into the result so the base list sees the rows the tree shows.
        result.setResultList(outlines);
    }

    @Override
    public void jumpLiveRoom(LiveCourseData courseData) {

    }

    @Override
    protected void onDataSuccessReceived() {
        super.onDataSuccessReceived();
        //将列表切换为下载模式
        syncCourseAndReload();
    }

    private void syncCourseAndReload() {
        treeAdapter.setIsDownload(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the first resume, because the initial load already runs; later resumes (for
        // example after returning from download management) reload and re-render from the cache.
        if(!isFirstLoad){
            reloadPage(true);
        }
    }

    private class TreeNodeClickListener implements TreeListViewAdapter.OnTreeNodeClickListener{

        @Override
        public void onClick(Node node, int position) {
            // Guards run in order: double tap, no network, not a leaf, element type not 110080101,
            // status not 0 (already queued), empty video id, the literal id "mianshou.mp4", and
            // video type "2" or "3", which shows a "cannot download" tip.
            if (ViewUtils.isFastDoubleClick()){
                return;
            }
            if (!NetworkUtils.isNetworkConnected(mActivity)){
                ToastUtils.getInstance().showNetFail();
                return;
            }
            if(node.isLeaf()) {
                if(node.getCourseElementType() == 110080101) {
                    if (node.getChangeStatus() == 0 ) {
                        if(!TextUtils.isEmpty(node.getVideoId())) {
                            if("mianshou.mp4".equals(node.getVideoId())) {
                                return;
                            }
                            if("2".equals(node.getVideoType()) || "3".equals(node.getVideoType())) {
                                ToastUtils.getInstance().showBottomTip("当前资源不支持下载");
                                return;
                            }
                            // Stored in a field because downloadVideo reads orderIndex rather than
                            // its parameter when writing the row.
                            orderIndex = position;
                            downloadVideo(node,position);
                        }
                    }
                }
            }
        }
    }


    private void downloadVideo(Node node,int position) {
        // The dialog is null when initDialog ran without an activity, so every use is
        // null-checked.
        if(mLoadingDialog != null){
            mLoadingDialog.showDialog();
        }
        downloadVideoId = node.getVideoId();
        articleId = node.getId();
        down_name = node.getName();
        changestatusnode = node;
        changestatusposition = position;
        // Title is "videoId-articleId", for example "v88-12"; DownloadedFragment uses this title
        // as the folder name when deleting files.
        title = downloadVideoId + "-" +articleId;
        UcloudDownloadVideoInfo downloadVideoInfo = UcloudDownloadVideoInfoDao.querySingle(courseCode,userid,articleId);
        // Removes any earlier row for the same course, user and article first, so a re-queued
        // video does not leave a duplicate row.
        if(downloadVideoInfo != null) {
            UcloudDownloadVideoInfoDao.delDwonloadVideoById(downloadVideoInfo);
        }
        // 在数据库中存入下载信息
        UcloudDownloadVideoInfoDao.add(downloadVideoId, title,
                0, null, 1, new Date(),
                1, down_name, courseCode, articleId,0L
                ,userid,orderIndex,learnerCourseId);//在条目中加入课程代码，用以表示当前条目在哪门课程中
        // Adds the course summary row only once per course and user; DownloadedFragment removes it
        // when the last download is deleted.
        if(UcloudCourseVideoSumDao.querySingle(courseCode,userid) == null) {
            UcloudCourseVideoSumDao.add(courseCode, courseName, courseimg, learnEndDate,userid);
        }
        // Marks the node as queued so the status-0 guard in the click listener ignores further
        // taps on it.
        changeStatus();
        if(mLoadingDialog != null){
            mLoadingDialog.dismiss();
        }
        ToastUtils.getInstance().showBottomTip("文件已加入下载列表");
    }


    //改变下载按钮为已下载
    private void changeStatus () {

        // Status 1 is the value the click handler treats as already queued.
        treeAdapter.setChangedStatus(changestatusnode,changestatusposition,1);
    }

    @Override
    protected int getMenuResouceId() {
        return R.menu.cl_outline_download_menu;
    }

    @Override
    protected void onMenuClick(int menuId) {
        // The base menu handling runs only for clicks that pass the double-tap check.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        super.onMenuClick(menuId);
        if (menuId == R.id.menu_download_manage) {
            if (ViewUtils.isFastDoubleClick()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("courseCode",courseCode);
            // Passes courseCode so the download pages list only this course's videos.
            CLJumpPage.jumpWithEvent(mActivity,
                    new CLPageInfo(R.string.download_video_list, DownloadVideoPagerFragment.class), bundle);
        }
    }

    private void initDialog() {
        if (mActivity != null) {
            mLoadingDialog = new LoadingDialog(mActivity);
        }
    }
}
