/*
 * Shows a study-hour ranking list. init reads the class id, course id and progress flag from the
 * arguments, builds the adapter over the base list's mDataList and creates the HomeApi service.
 * requestData then picks between two endpoints from those ids: a paged request per class when only
 * a class id is set, otherwise a single course request. initWidget turns load-more off in exactly
 * the cases where requestData takes the unpaged course endpoint. Because of that, the two
 * conditions must be changed together.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.home.BillBoardListAdapter;
import tellarex.beiwai.com.linecourseorg.api.HomeApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.HomeRank;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import rx.Observable;

/**
 * 学时排行榜
 */
public class BillBoardListFragment extends BaseListFragment<HomeRank> {

    private String clazzId;
    private String courseId;
    private HomeApi homeApi;
    private BillBoardListAdapter mBillBoardListAdapter;
    private boolean showProgress;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            clazzId = bundle.getString("trainingIdKey");
            // The "" default means a missing key leaves courseId empty rather than null, and
            // TextUtils.isEmpty treats both the same.
            courseId = bundle.getString("courseId", "");
            // A missing key reads as false, so the adapter hides progress unless the caller asks
            // for it.
            showProgress = bundle.getBoolean("showProgress");
        }
        mBillBoardListAdapter = new BillBoardListAdapter(mActivity, R.layout.study_hour_billboard_item
                , mDataList);
        mBillBoardListAdapter.setShowProgress(showProgress);
        homeApi = ServiceFactory.getInstance().createService(HomeApi.class);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mListView.setDivider(new ColorDrawable(Color.GRAY));
        mListView.setDividerHeight(1);

        // Unless only a class id is present the course board is fetched in one unpaged request, so
        // load-more is turned off to stop the same list being requested again for later pages.
        if (!TextUtils.isEmpty(courseId) || TextUtils.isEmpty(clazzId)) {
            disableLoadMore();
        }
    }

    @Override
    protected BaseAdapter getAdapter() {
        return mBillBoardListAdapter;
    }

    @Override
    protected Observable<OperateResult<HomeRank>> requestData(int pageNo, final int
            PAGE_SIZE) {
        // With clazzId "c1" and courseId "", this branch is paged by pageNo. With courseId "k1",
        // the else branch runs whatever clazzId holds.
        if (TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(clazzId)) {
            return homeApi.getStudyHourBoardByClassList(BFClassApp.getUserId_2(), clazzId, pageNo,
                    PAGE_SIZE);
        } else {
            // pageNo and PAGE_SIZE are not passed here, so every page number returns the same full
            // course board.
            return homeApi.getCourseStudyHourBoardList(BFClassApp.getUserId_2(),
                    clazzId, courseId);
        }
    }
}
