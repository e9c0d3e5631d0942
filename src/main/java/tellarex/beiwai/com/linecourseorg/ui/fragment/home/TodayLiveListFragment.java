/*
 * Lists the day's live sessions, filtered by a course name and class ids chosen in a
 * FilterPopWindow. init builds an offline presenter and a course-learning presenter, both with
 * this fragment as their view, and gives both to the adapter. The presenter reports back through
 * jumpLiveRoom, which hands the course data to the adapter. onFinish stores the chosen filter and
 * forces a reload. requestData then sends the stored uid, courseName and clazzId, and the last two
 * stay null until a filter has been applied.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.dallevia.www.basiclib.bean.LiveCourseData;
import com.dallevia.www.courselearning.presenter.CourseLearningPresenterImpl;
import com.dallevia.www.courselearning.presenter.OfflinePresenterImpl;
import com.dallevia.www.courselearning.view.CourseLearningView;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.home.TodayLiveAdapter;
import tellarex.beiwai.com.linecourseorg.api.HomeApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.TodayLiveBean;
import tellarex.beiwai.com.linecourseorg.bean.TrainClass;
import tellarex.beiwai.com.linecourseorg.widget.FilterPopWindow;

import rx.Observable;

public class TodayLiveListFragment extends BaseListFragment<TodayLiveBean> implements FilterPopWindow.FinishListener, CourseLearningView {

    private HomeApi homeApi;
    private TodayLiveAdapter adapter;
    /**
     * Read once in init, so this instance keeps the user id it had when it was initialised.
     */
    private String uid;
    /**
     * Comma-separated class ids built in onFinish: null before the first filter, and empty when
     * the filter has no classes.
     */
    private String clazzId;
    private String courseName;
    private OfflinePresenterImpl offlinePresenter;
    private CourseLearningPresenterImpl courseLearningPresenter;

    /**
     * 当列表初始化的时候调用。用于(恢复)数据的初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        offlinePresenter = new OfflinePresenterImpl(this,mActivity);
        courseLearningPresenter = new CourseLearningPresenterImpl(this, mActivity);

        uid = BFClassApp.getUserId_2();
        homeApi = ServiceFactory.getInstance().createService(HomeApi.class);
        adapter = new TodayLiveAdapter(mActivity, R.layout.today_live_list_item, mDataList);
        adapter.setOfflinePresenter(offlinePresenter);
        adapter.setCourseLearningPresenter(courseLearningPresenter);
    }

    /**
     * 初始化布局组件. 例如设置事件监听器
     *
     * @param mainView
     */
    @Override
    protected void initWidget(View mainView) {
        super.initWidget(mainView);
        disableLoadMore();
    }

    @Override
    protected BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected Observable<OperateResult<TodayLiveBean>> requestData(int page, int pageSize) {
        return homeApi.getTodayLiveList(uid,courseName,clazzId);
    }

    @Override
    public void onFinish(String courseName, List<TrainClass> mList) {
        // Reset first so ids from an earlier filter do not carry over.
        clazzId = "";
        this.courseName = courseName;
        // Example: classes with ids 3 and 7 build "3,7,", and the trailing comma is then cut to
        // give "3,7"; a null or empty list leaves "".
        if(mList != null && mList.size()>0){
            for(TrainClass tc : mList){
                clazzId +=tc.getId()+",";
            }
            // Runs only when at least one id was appended, so the string is never empty here and
            // the substring bounds hold.
            clazzId = clazzId.substring(0, clazzId.length()-1);
        }

        // Reloads the list with the newly stored course name and class ids.
        reloadPage(true);
    }

    @Override
    public void jumpLiveRoom(LiveCourseData liveCourseData) {
        adapter.jumpLiveRoom(liveCourseData);
    }
}
