/*
 * Lists the user's training classes in the course drawer, fetched by status through CourseApi.
 * init reads the status argument and the user id, then builds the adapter over mDataList.
 * requestData maps status "0" to "studying_nostart" and anything else, including null, to
 * "finish", and when the result is not empty it prepends an all-classes entry with an empty id.
 * getCheckedName and getTrainClassId expose the adapter's current choice to MyCourseFragment.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.course;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.course.TrainClassListAdapter;
import tellarex.beiwai.com.linecourseorg.api.CourseApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.TrainClass;

import rx.Observable;
import rx.functions.Func1;

public class TrainClassListFragment extends BaseListFragment<TrainClass> {

    private TrainClassListAdapter adapter;
    private String status;
    /**
     * Static and shared by all instances; MyCoursePagerFragment and TrainCourseListFragment add
     * and remove themselves here in onResume and onPause.
     */
    public static List<DrawerClickItemListener> drawerClickListeners = new ArrayList<>(2);
    private String uid;
    private CourseApi courseApi;

    public String getCheckedName() {
        if (adapter != null) {
            return adapter.getCheckedClassName();
        }
        // Before init builds the adapter, this falls back to the same label that requestData
        // inserts, so MyCourseFragment's search check still sees the all-classes state.
        return "\u5168\u90e8\u57f9\u8bad\u73ed\u8bfe\u7a0b";
    }

    public String getTrainClassId() {
        if (adapter != null) {
            return adapter.getCheckId();
        }
        // Null before init; TextUtils.isEmpty treats null the same as the empty id of the
        // all-classes entry.
        return null;
    }

    //抽屉下的班级点击回调
    public interface DrawerClickItemListener {
        void onDrawItemClick(String classId,String courseStatus);
    }

    @Override
    protected BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected Observable<OperateResult<TrainClass>> requestData(int start, int page) {
        //向服务传参
        return courseApi.getTrainClazzWithStatus(uid, "0".equals(status) ? "studying_nostart" : "finish")
                .map(new Func1<OperateResult<TrainClass>, OperateResult<TrainClass>>() {
                    @Override
                    public OperateResult<TrainClass> call(OperateResult<TrainClass> it) {
                        // An empty result gets no extra entry, so the list stays empty. Otherwise
                        // the all-classes entry with an empty id goes in at index 0, ahead of the
                        // server's classes.
                        if (!it.isEmptyList()) {
                            (it.getItems()).add(0, new TrainClass("", "\u5168\u90e8\u57f9\u8bad\u73ed\u8bfe\u7a0b", true));
                        }
                        return it;
                    }
                });
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            status = bundle.getString("status");
        }
        //初始化用户id
        uid = BFClassApp.getUserId_2();
        courseApi = ServiceFactory.getInstance().createService(CourseApi.class);
        adapter = new TrainClassListAdapter(mActivity, R.layout.list_trainclass_item, mDataList);
        // The adapter is given mDataList and also the status, so it sees the same status as the
        // request.
        adapter.setStatus(status);
    }

    @Override
    protected boolean isNeedLoadMore() {
        // All classes arrive in a single request; requestData never uses start or page.
        return false;
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        // The separator between class rows is one pixel tall.
        mListView.setDivider(ContextCompat.getDrawable(mActivity, R.color.textColorHint));
        mListView.setDividerHeight(1);
    }
}
