/*
 * Lists downloaded videos of one course for the current user from the local database, with no
 * network request. The list is re-queried in renderContainer, whenever the tab becomes visible
 * again, and after a delete finishes; each time buildAdapter makes a new adapter that carries over
 * the current checkMode. The fragment receives edit and cancel from DownloadVideoPagerFragment
 * while resumed, which shows or hides the select-all and delete bar. Deleting removes each
 * selected video's folder on disk and then its database rows, and drops the course summary once
 * nothing is left.
 */
package com.dallevia.www.courselearning.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.OperateResult;
import com.dallevia.www.basiclib.fragment.BaseDetailFragment;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.utils.FileUtils;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import com.dallevia.www.courselearning.adapter.DownloadedVideoAdapter;
import com.dallevia.www.db.dao.UcloudDownloadVideoInfoDao;
import com.dallevia.www.db.model.UcloudDownloadVideoInfo;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 已下载列表
 */

public class DownloadedFragment extends BaseDetailFragment<UcloudDownloadVideoInfo> implements DownloadVideoPagerFragment.DownloadMenuClickListener, View.OnClickListener {



    ListView listview;
    LinearLayout linNodata;
    private DownloadedVideoAdapter adapter;
    private String userId;
    private String courseCode;
    /**
     * Static, so it is shared by every instance; each query replaces it and the adapter and click
     * handlers read it.
     */
    private static List<UcloudDownloadVideoInfo> videoInfos;
    /**
     * Kept across adapter rebuilds so a re-query during edit mode keeps the checkboxes.
     */
    private boolean checkMode;
    TextView tvSelectAll;
    TextView tvDel;
    TextView tvNodata;
    LinearLayout llOpt;
    /**
     * Root folder for downloads; each video lives at videoPath/courseCode/title.
     */
    private String videoPath;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        userId = BFClassAppConfig.getUserId(mActivity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseCode = bundle.getString("courseCode");
        }
        videoPath = FileUtils.getDownloadVideodir(mActivity);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        listview = ((ListView) $(R.id.listview));
        linNodata = ((LinearLayout) $(R.id.lin_nodownload_data));
        tvSelectAll = ((TextView) $(R.id.tv_select_all));
        tvDel = ((TextView) $(R.id.tv_del));
        llOpt = ((LinearLayout) $(R.id.ll_opt));
        tvNodata = ((TextView) $(R.id.txt_no_video_data));
    }

    @Override
    protected int setContainerLayoutId() {
        return  R.layout.cl_fragment_download_video;
    }

    @Override
    protected Observable<OperateResult<UcloudDownloadVideoInfo>> requestData() {
        // Nothing is fetched remotely; renderContainer reads the local database instead.
        return noRequestOb();
    }

    @Override
    protected void renderContainer(OperateResult<UcloudDownloadVideoInfo> data) {
        if (tvSelectAll != null) {
            tvSelectAll.setOnClickListener(this);
        }
        if (tvDel != null) {
            tvDel.setOnClickListener(this);
        }
        videoInfos = UcloudDownloadVideoInfoDao.findAllDownloadedVideos(courseCode, userId);
        buildAdapter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skips the first load, which renderContainer handles; later visits re-query so downloads
        // finished on the other tab appear.
        if(isVisibleToUser && !isFirstLoad){
            // 每次可见时重新查询并恢复列表
            videoInfos = UcloudDownloadVideoInfoDao.findAllDownloadedVideos(courseCode, userId);
            buildAdapter();
            if (tvSelectAll != null) {
                // Reset so the next tap on the label selects all.
                tvSelectAll.setText("全选");
            }
        }
    }

    private void buildAdapter() {
        adapter =
                new DownloadedVideoAdapter(mActivity, R.layout.cl_downloadedvideo_item, videoInfos);
        adapter.setUserId(userId);
        // The new adapter takes the current mode, so selection mode survives a rebuild.
        adapter.setCheckMode(checkMode);
        if(listview != null){
            listview.setAdapter(adapter);
            listview.setEmptyView(linNodata);
        }
        // Visibility is also set by hand, so the empty view is correct even when listview is null.
        if (videoInfos.size() > 0 && adapter != null) {
            if(linNodata != null){
                linNodata.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        } else {
            if(linNodata != null){
                linNodata.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration only while resumed means a paused page ignores the toolbar's edit and
        // cancel.
        DownloadVideoPagerFragment.listeners.add(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        DownloadVideoPagerFragment.listeners.remove(this);
    }

    @Override
    public void onEditClick() {
        checkMode = true;
        if(llOpt!=null) {
            llOpt.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // A 50dp bottom margin keeps the last rows clear of the now visible llOpt bar;
        // onCancelClick sets it back to 0.
        params.setMargins(0, 0, 0, ViewUtils.dp2px(mActivity, 50));
        if(listview != null) {
            listview.setLayoutParams(params);
        }
        if(adapter != null) {
            adapter.setCheckMode(checkMode);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancelClick() {
        checkMode = false;
        if(llOpt != null) {
            llOpt.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        if(listview != null) {
            listview.setLayoutParams(params);
        }
        if(adapter != null) {
            adapter.setCheckMode(checkMode);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected boolean isNeedNetwork() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.isFastDoubleClick()) return;
        int id = v.getId();
        if (id == R.id.tv_select_all) {
            // The label decides the direction: "全选" selects every row and changes the label to
            // "取消全选"; any other text clears every row and restores "全选".
            if (tvSelectAll != null && ("全选").equals(tvSelectAll.getText().toString())) {
                for (UcloudDownloadVideoInfo mUcloudDownloadVideoInfo : videoInfos) {
                    mUcloudDownloadVideoInfo.selected = true;
                }
                tvSelectAll.setText("取消全选");
            }else{
                for (UcloudDownloadVideoInfo mUcloudDownloadVideoInfo : videoInfos) {
                    mUcloudDownloadVideoInfo.selected = false;
                }
                if(tvSelectAll != null) {
                    tvSelectAll.setText("全选");
                }
            }
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (id == R.id.tv_del) {
            List<String> downloadVideoIds = new ArrayList<>();
            for (UcloudDownloadVideoInfo mUcloudDownloadVideoInfo : videoInfos) {
                if (mUcloudDownloadVideoInfo.selected) {
                    // Collects titles because the database delete is keyed by title, matching the
                    // "videoId-articleId" title written when the download was queued.
                    downloadVideoIds.add(mUcloudDownloadVideoInfo.title);
                    // Files are removed right away, before the database delete; for course "C1"
                    // and title "v88-12" the folder is videoPath/C1/v88-12.
                    FileUtils.deleteDir(new File(videoPath+File.separator+courseCode+File.separator+mUcloudDownloadVideoInfo.title));
                }
            }
            if (downloadVideoIds.size() > 0 ) {
                Transaction.Success success = new Transaction.Success() {
                    @Override
                    public void onSuccess(Transaction transaction) {
                        // Runs only after the database delete succeeds, so the re-query no longer
                        // returns the removed rows.
                        videoInfos = UcloudDownloadVideoInfoDao.findAllDownloadedVideos(courseCode, userId);
                        buildAdapter();
                        // When the course has no downloads left, its summary row for this user is
                        // removed as well.
                        if(videoInfos.size() == 0) {
                            UcloudDownloadVideoInfoDao.delSumWhenDownloadIsNull(userId,courseCode);
                        }
                    }
                };
                UcloudDownloadVideoInfoDao.deleteDownloadedVideoInfos(courseCode,userId,downloadVideoIds,success);
            }else{
                // With nothing selected, nothing is deleted and the user is asked to select at
                // least one item.
                ToastUtils.getInstance().showBottomTip("请至少选择一个课程");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
