/*
 * Shows a paged list of training courses searched by course name and class ids. init captures the
 * user id once and creates the CourseApi service and adapter. requestData sends the current filter
 * values for each page. When the filter popup finishes, onFinish replaces both filter values and
 * asks the base list to reload.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.course.TrainCourseListAdapter;
import tellarex.beiwai.com.linecourseorg.api.CourseApi;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.TrainClass;
import tellarex.beiwai.com.linecourseorg.bean.TrainCourse;
import tellarex.beiwai.com.linecourseorg.widget.FilterPopWindow;

import rx.Observable;

/**
 * 课程列表
 */
public class CourseListFragment extends BaseListFragment<TrainCourse> implements FilterPopWindow
        .FinishListener {

    private String uid;

    private CourseApi courseApi;

    private String clazzId; //班级编号

    private String courseName; //课程名称

    private CommonAdapter adapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The user id is read once here, so a user change after init is not seen by later
        // requests.
        uid = BFClassApp.getUserId_2();
        courseApi = ServiceFactory.getInstance().createService(CourseApi.class);
        adapter = new TrainCourseListAdapter(mActivity, R.layout.list_my_course_item, mDataList);
    }

    @Override
    protected BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected Observable<OperateResult<TrainCourse>> requestData(int pageNo, int PAGE_SIZE) {
        return courseApi.searchTrainCourseList(uid, courseName, clazzId, pageNo, PAGE_SIZE);
    }

    @Override
    public void onFinish(String courseName, List<TrainClass> trainClasses) {
        // Each finish resets the class filter, so an empty or null selection means no class
        // filter.
        clazzId = "";
        this.courseName = courseName;
        if (trainClasses != null && trainClasses.size() > 0) {
            for (TrainClass tc : trainClasses) {
                // For classes with ids "a" and "b" the string becomes "a,b,", and the trailing
                // comma is cut off next to give "a,b".
                clazzId += tc.getId() + ",";
            }
            clazzId = clazzId.substring(0, clazzId.length() - 1);
        }
        // The list reloads with the new filters after both fields are set.
        reloadPage(true);
    }
}
