/*
 * Shows the courses of the selected training class in the main area of MyCourseFragment. The
 * status argument chooses both the adapter (the ongoing layout for "0", the finished layout
 * otherwise) and the status string that requestData sends, along with the user id, the learner id
 * and clazzId. clazzId starts empty, meaning all classes, and changes only when onDrawItemClick
 * gets a click whose status equals this fragment's; that click triggers reloadPage, as does every
 * onResume. With status "0", an empty result shows the custom empty-course view, and tapping it
 * goes through choiceCourse.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.course.TrainCourseFinishListAdapter;
import tellarex.beiwai.com.linecourseorg.adapter.course.TrainCourseListAdapter;
import tellarex.beiwai.com.linecourseorg.api.CourseApi;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.bean.TrainCourse;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.SelectCourseCenterListFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.TrainingTaskPagerFragment;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import tellarex.beiwai.com.linecourseorg.widget.StatusView;

import rx.Observable;

public class TrainCourseListFragment extends BaseListFragment<TrainCourse> implements TrainClassListFragment.DrawerClickItemListener, StatusView.ChoiceCourseListener {

    private String status;
    private CommonAdapter adapter;
    private String uid;
    /**
     * Empty means all classes. It is set from drawer clicks and used both in the request and in
     * choiceCourse.
     */
    private String clazzId;
    private CourseApi courseApi;

    /**
     * 加载数据
     *
     * @param start
     * @param page
     * @return
     */
    @Override
    protected Observable<OperateResult<TrainCourse>> requestData(int start, int page) {
        // start and page are ignored, since load-more is off. Status "0" is sent as
        // studying_nostart; any other value, null included, is sent as finish.
        return courseApi.getTrainCourseList(uid, clazzId, "0".equals(status) ? "studying_nostart" : "finish", BFClassApp.getLearnerId());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        uid = BFClassApp.getUserId_2();
        Bundle bundle = getArguments();
        if (bundle != null) {
            status = bundle.getString("status");
        }
        // Every init resets the filter to all classes until the next matching drawer click.
        clazzId = "";
        courseApi = ServiceFactory.getInstance().createService(CourseApi.class);
        // The adapter and its row layout both follow the status, so "0" shows ongoing rows and any
        // other value shows finished rows.
        if ("0".equals(status)) {
            adapter = new TrainCourseListAdapter(mActivity, R.layout.list_my_course_item, mDataList);
        } else {
            adapter = new TrainCourseFinishListAdapter(mActivity, R.layout.list_my_course_finish_item, mDataList);
        }
    }

    //加载列表信息
    @Override
    protected BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected boolean isNeedLoadMore() {
        return false;
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        //空视图点击后可以跳转到课程列表页面
        if (mStatusView != null) {
            // Registers this fragment so that tapping the custom empty view calls choiceCourse.
            mStatusView.setChoiceCourseListener(this);
        }
        //禁止加载更多
        disableLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens for drawer clicks only while resumed, and reloads the list on every resume
        // rather than only once at creation.
        TrainClassListFragment.drawerClickListeners.add(this);
        //在onResume的时候重新加载数据
        reloadPage(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        TrainClassListFragment.drawerClickListeners.remove(this);
    }

    /**
     * 是否显示空提示
     *
     * @param statusView
     * @return
     */
    @Override
    protected boolean showCustomEmptyView(StatusView statusView) {
        // Only the ongoing list uses the custom empty-course view; returning false leaves the
        // empty state to the base class.
        if ("0".equals(status)) {
            //显示自定义的空课表
            statusView.showEmptyCourse();
            return true;
        }
        return false;
    }

    /**
     * 添加课程的空视图的点击事件后 跳转到列表页面中去
     */
    @Override
    public void choiceCourse() {
        //根据 trainClassListFragment 选中关联的ClassId跳转
        if (TextUtils.isEmpty(clazzId)) {
            //选中的是全部班级 --->培训任务页面
            JumpPage.jump(mActivity, new PageInfo(R.string.task, TrainingTaskPagerFragment.class));
        } else {
            //添加课程 某一个班级Id的课程列表  --->当前班级课程列表
            Bundle bundle = new Bundle();
            // With no class chosen, the tap above opens the training task page instead. Here the
            // chosen class id is passed under trainingIdKey, the same key MyCourseFragment uses
            // when opening SearchActivity.
            bundle.putString("trainingIdKey", clazzId);
            JumpPage.jump(mActivity, new PageInfo(R.string.title_select_course_text, SelectCourseCenterListFragment.class), bundle);
        }
    }

    /***
     * 左侧点击 作为触发事件 清空数据再重新请求数据
     *
     * @param clazzid      班级id
     * @param courseStatus 课程状态：进行中 或 已完成
     */
    @Override
    public void onDrawItemClick(String clazzid, String courseStatus) {
        // Clicks from the other status's drawer are ignored, so the ongoing and finished pages
        // keep separate class filters. For example, with status "0", a click that carries
        // courseStatus "1" changes nothing.
        if (status.equals(courseStatus)) {
            this.clazzId = clazzid;
            reloadPage();
        }
    }
}
