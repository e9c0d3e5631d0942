/*
 * Lists the current user's training classes in one unpaged request, in one of two modes chosen by
 * the status argument. Status "0" selects the learning layout and the studying_nostart query. Any
 * other value, including a missing argument, selects the finished layout and the finish query.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.course;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.course.MyClassFinishedListAdapter;
import tellarex.beiwai.com.linecourseorg.adapter.course.MyClassListAdapter;
import tellarex.beiwai.com.linecourseorg.api.CourseApi;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.TrainClass;

import rx.Observable;

/**
 * 未学完/已完成 班级列表
 *
 * 加载更多禁用
 */
public class MyClassListFragment extends BaseListFragment<TrainClass> {

    private CourseApi courseApi;

    private CommonAdapter adapter;

    private String status;
    private String uid;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        uid = BFClassApp.getUserId_2();
        Bundle args = getArguments();
        if (args != null) {
            status = args.getString("status");
        }
        courseApi = ServiceFactory.getInstance().createService(CourseApi.class);
        // For example, status "1" or null gives MyClassFinishedListAdapter with
        // layout_myclass_overdue.
        if ("0".equals(status)) {
            adapter = new MyClassListAdapter(mActivity, R.layout.layout_myclass_learning, mDataList);
        } else {
            adapter = new MyClassFinishedListAdapter(mActivity, R.layout.layout_myclass_overdue, mDataList);
        }
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        disableLoadMore();
    }



    @Override
    protected BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected Observable<OperateResult<TrainClass>> requestData(int currentPage, int pageSize) {
        // The page arguments are not used. This status test has to match the adapter choice in
        // init, or rows would be drawn with the wrong layout.
        return courseApi.getTrainClazzWithStatus(uid, "0".equals(status) ? "studying_nostart" : "finish");
    }
}
