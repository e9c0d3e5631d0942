/*
 * Shows the current user's training tasks as one list, in one of two modes chosen by the boolean
 * argument "taskFinishedKey": finished tasks, or tasks being studied or not yet started. init
 * reads the flag once and builds only the adapter for that mode over the shared mDataList.
 * getAdapter and requestData branch on the same flag, so the mode stays fixed for the fragment's
 * life. The whole list comes from a single request with no paging, and later resumes fetch it
 * again.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.home.TaskGoingFinishedListAdapter;
import tellarex.beiwai.com.linecourseorg.adapter.home.TaskGoingUnFinishedListAdapter;
import tellarex.beiwai.com.linecourseorg.api.HomeApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.TraningTaskGoingResult;

import rx.Observable;

public class TaskOnGoingListFragment extends BaseListFragment<TraningTaskGoingResult> {

    private HomeApi mHomeTaskApi;
    private TaskGoingUnFinishedListAdapter mTaskGoingListAdapter;
    private TaskGoingFinishedListAdapter mTaskGoingFinishedListAdapter;

    /**
     * Defaults to false, so a fragment created without arguments shows unfinished tasks.
     */
    private boolean isFinished = false;
    /**
     * 当列表初始化的时候调用。用于(恢复)数据的初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            isFinished  = bundle.getBoolean("taskFinishedKey",false);
        }
        mHomeTaskApi = ServiceFactory.getInstance().createService(HomeApi.class);
        // Only one of the two adapters is ever created and the other field stays null, so
        // getAdapter must branch on this same flag.
        if(isFinished){
            mTaskGoingFinishedListAdapter = new TaskGoingFinishedListAdapter(mActivity,R.layout.task_finished_item_layout,mDataList);
        }else{
            mTaskGoingListAdapter = new TaskGoingUnFinishedListAdapter(mActivity,R.layout.task_ongoing_item_layout,mDataList);
        }
    }

    /**
     * 初始化布局组件. 例如设置事件监听器
     *
     * @param mainView
     */
    @Override
    protected void initWidget(View mainView) {
        super.initWidget(mainView);
        // 设置项之间的间隔式样
        mListView.setDivider(new ColorDrawable(Color.parseColor("#F7F7F7")));
        mListView.setDividerHeight(20);
        // Paging is switched off because requestData ignores page and pageSize and always returns
        // the full list.
        disableLoadMore();
    }

    @Override
    protected BaseAdapter getAdapter() {
        if(isFinished){
            return mTaskGoingFinishedListAdapter;
        }
        return mTaskGoingListAdapter;
    }

    @Override
    protected Observable<OperateResult<TraningTaskGoingResult>> requestData(int page, int pageSize) {
        if(isFinished){
            // page and pageSize are unused; the status string sent with the user id selects which
            // set of tasks the server returns.
            return mHomeTaskApi.getTrainingTaskList(BFClassApp.getUserId_2(),"finish");
        }else{
            return mHomeTaskApi.getTrainingTaskList(BFClassApp.getUserId_2(),"studying_nostart");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The inherited isFirstLoad flag must be false for the reload to run, so coming back to
        // this fragment refreshes task status.
        if(!isFirstLoad){
            reloadPage();
        }
    }

    @Override
    protected boolean isNeedLoadMore() {
        // Kept consistent with disableLoadMore in initWidget.
        return false;
    }
}
