/*
 * Lists the current user's downloaded course-video summaries from the local database and makes no
 * network request. The list is read in init and read again on later resumes and on refreshData.
 * Each read is followed by renderAdapter, which builds a new adapter over videoSums and shows or
 * hides the no-data layout. The fragment is also the view of the download presenter. Its
 * showDialog shows a bottom tip, and gotoFullScreen opens the per-course video pager with the
 * course code in a bundle.
 */
package com.dallevia.www.courselearning.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.CLPageInfo;
import com.dallevia.www.basiclib.bean.OperateResult;
import com.dallevia.www.basiclib.fragment.BaseDetailFragment;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.utils.CLJumpPage;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.courselearning.adapter.MyDownloadAdapter;
import com.dallevia.www.courselearning.presenter.CheckDownloadVideoPresenterImpl;
import com.dallevia.www.courselearning.view.ICheckDownloadNormalView;
import com.dallevia.www.courselearning.view.IRefreshDownLoadData;
import com.dallevia.www.db.dao.UcloudCourseVideoSumDao;
import com.dallevia.www.db.model.UcloudCourseVideoSum;

import java.util.List;

import rx.Observable;

/**
 * 视频列表
 */
public class MyDownloadFragment extends BaseDetailFragment<UcloudCourseVideoSum> implements IRefreshDownLoadData,ICheckDownloadNormalView {

    ListView listview;
    LinearLayout linNodata;
    TextView tvNodata;
    private MyDownloadAdapter adapter;
    private List<UcloudCourseVideoSum> videoSums;
    private CheckDownloadVideoPresenterImpl downloadNormalPresenter;
    private String userId;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        userId = BFClassAppConfig.getUserId(mActivity);
        // Loaded before any widget exists, so renderAdapter already has a list when rendering
        // happens. Later refreshes replace the list instead of changing it in place.
        videoSums = UcloudCourseVideoSumDao.queryAllByUser(userId);

        // Created once and handed to every new adapter that renderAdapter builds.
        downloadNormalPresenter=new CheckDownloadVideoPresenterImpl(this, mActivity);
    }

    @Override
    protected void initWidget(View rootView) {
        super.initWidget(rootView);
        listview = (ListView) $(R.id.listview);
        linNodata = (LinearLayout) $(R.id.lin_nodownload_data);
        tvNodata = (TextView) $(R.id.txt_no_video_data);
        listview.setDivider(ContextCompat.getDrawable(mActivity, R.color.textColorHint));
        listview.setDividerHeight(1);
    }

    @Override
    protected int setContainerLayoutId() {
        return R.layout.cl_fragment_mydownload;
    }

    @Override
    protected Observable<OperateResult<UcloudCourseVideoSum>> requestData() {
        // The data is local, so no remote call is made. renderContainer ignores the result and
        // renders videoSums.
        return noRequestOb();
    }

    @Override
    protected void renderContainer(OperateResult<UcloudCourseVideoSum> result) {
        renderAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load is skipped because init has already queried. Later resumes read the user
        // id and the list again, so downloads added or removed elsewhere are shown.
        if (!isFirstLoad) {
            userId = BFClassAppConfig.getUserId(mActivity);
            videoSums = UcloudCourseVideoSumDao.queryAllByUser(userId);
            renderAdapter();
        }
    }

    /**
     * Each call replaces the adapter instead of notifying the old one. The null checks on the
     * views let it run even if the widgets are not bound.
     */
    private void renderAdapter() {
        adapter = new MyDownloadAdapter(mActivity, R.layout.cl_coursevideosum_item, videoSums, this);
        adapter.setDownloadVideoPresenter(downloadNormalPresenter);
        if (null != listview) {
            listview.setAdapter(adapter);
        }
        // A non-empty list hides the no-data layout. An empty list, such as size 0 for a new user,
        // shows it.
        if (videoSums.size() > 0 && null != adapter && null != linNodata) {
            linNodata.setVisibility(View.GONE);
        }else{
            if (null != linNodata) {
                linNodata.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void refreshData() {
        // Reuses the stored userId, unlike onResume, which reads it again.
        videoSums = UcloudCourseVideoSumDao.queryAllByUser(userId);
        renderAdapter();
    }

    @Override
    public void gotoFullScreen(String courseCode) {
        Bundle bundle = new Bundle();
        bundle.putString("courseCode", courseCode);
        // Opens DownloadVideoPagerFragment titled with download_video_list and passes the code
        // under the key "courseCode".
        CLJumpPage.jumpWithEvent(mActivity, new CLPageInfo(R.string.download_video_list, DownloadVideoPagerFragment.class), bundle);
    }

    @Override
    public void showDialog(String msg) {
        ToastUtils.getInstance().showBottomTip(msg);
    }

    public void scrollToListviewTop() {
        if (listview == null) return;
        // The 100 ms delay lets the scroll run after pending layout work on the list.
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.smoothScrollToPosition(0);
            }
        }, 100);
    }

    /**
     * The downloads list must work offline, so no network is required.
     */
    @Override
    protected boolean isNeedNetwork() {
        return false;
    }
}
