/*
 * Shows the current user's finished-course archive as a plain list. init builds the API service
 * and an adapter over the base class's mDataList. initWidget styles the list and turns off
 * load-more. requestData supplies the single request the base class runs.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.mine.CourseHaveStudiedListAdapter;
import tellarex.beiwai.com.linecourseorg.api.MineApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.CourseArchives;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import rx.Observable;

/**
 * Lists the courses the current user has finished, with study hours, score and remark. The whole
 * list comes back in one request with no paging.
 */
public class CourseHaveStudiedListFragment extends BaseListFragment<CourseArchives> {

    private CourseHaveStudiedListAdapter mHaveStudiedListAdapter;

    private MineApi mineApi;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // Created in init, so it exists before any requestData call needs it.
        mineApi = ServiceFactory.getInstance().createService(MineApi.class);

        // The adapter shares mDataList with the base list class, so whatever the base class loads
        // into that list is what gets shown.
        mHaveStudiedListAdapter = new CourseHaveStudiedListAdapter(mActivity, R.layout.course_have_studied_item_layout, mDataList);
    }

    @Override
    protected BaseAdapter getAdapter() {
        // Returns the instance built in init, so this is null if called before init has run.
        return mHaveStudiedListAdapter;
    }

    @Override
    protected void initWidget(View parent) {
        super.initWidget(parent);
        // 设置分割高度
        mListView.setDividerHeight(1);
        mListView.setBackgroundResource(R.color.course_record_divider);

        // Every item arrives in a single request, so load-more is turned off.
        disableLoadMore();
    }

    @Override
    protected boolean isNeedLoadMore() {
        // Agrees with the disableLoadMore call in initWidget: both state that this list has no
        // second page.
        return false;
    }

    @Override
    protected Observable<OperateResult<CourseArchives>> requestData(int page, int pageSize) {
        // page and pageSize are ignored, so each call fetches the full list again.
        return mineApi.getFinishCourseArchives(BFClassApp.getUserId_2());
    }
}
