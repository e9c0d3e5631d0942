/*
 * Shows the course archives for BFClassApp.getUserId_2() in a single, unpaged list. init creates
 * the MineApi service and an adapter over the base list's mDataList. getAdapter hands that adapter
 * to the base class, and requestData supplies the request the base class runs. init must run
 * before getAdapter, which otherwise returns null.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.mine.CourseNotStudyListAdapter;
import tellarex.beiwai.com.linecourseorg.api.MineApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.CourseArchives;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import rx.Observable;

public class CourseNotStudyListFragment extends BaseListFragment<CourseArchives>{

    private CourseNotStudyListAdapter mNotStudyListAdapter;

    private MineApi mineApi;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        mineApi = ServiceFactory.getInstance().createService(MineApi.class);

        mNotStudyListAdapter = new CourseNotStudyListAdapter(mActivity, R.layout.course_not_study_item_layout,mDataList);
    }

    @Override
    protected BaseAdapter getAdapter() {
        return mNotStudyListAdapter;
    }

    @Override
    protected void initWidget(View parent) {
        super.initWidget(parent);
        // 设置分割高度
        mListView.setDividerHeight(1);
        mListView.setBackgroundResource(R.color.course_record_divider);

        // Paging is switched off in two ways: disableLoadMore here, and isNeedLoadMore returning
        // false.
        disableLoadMore();
    }

    @Override
    protected boolean isNeedLoadMore() {
        return false;
    }

    @Override
    protected Observable<OperateResult<CourseArchives>> requestData(int page, int pageSize) {
        // page and pageSize are ignored, so every call issues the same request whatever page the
        // base class asks for.
        return mineApi.getstudingCourseArchives(BFClassApp.getUserId_2());
    }
}
