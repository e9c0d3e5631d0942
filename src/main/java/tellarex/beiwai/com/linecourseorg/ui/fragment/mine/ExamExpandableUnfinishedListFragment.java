/*
 * Lists unfinished quizzes grouped by course in an expandable list backed by an
 * ExamUnfinishedExpandableListAdapter. The flow matches the finished-quiz list. requestData
 * empties the adapter's group and child lists and returns the getCourseQuizUnFinish request.
 * getResultListData then rebuilds both lists from the response and defers to the base class.
 * Expand and collapse requests raised by the adapter are passed on to expandableListView.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.mine.ExamExpandableListAdapter;
import tellarex.beiwai.com.linecourseorg.adapter.mine.ExamUnfinishedExpandableListAdapter;
import tellarex.beiwai.com.linecourseorg.api.MineApi;
import tellarex.beiwai.com.linecourseorg.base.adapter.CommonExpandableListAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseExpandableListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.LearnerQuizByCourseBean;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import rx.Observable;

public class ExamExpandableUnfinishedListFragment extends BaseExpandableListFragment<LearnerQuizByCourseBean>{

    private ExamUnfinishedExpandableListAdapter examExpandableListAdapter;

    private MineApi mineApi;
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        mineApi = ServiceFactory.getInstance().createService(MineApi.class);

        examExpandableListAdapter = new ExamUnfinishedExpandableListAdapter(mActivity,
                R.layout.exam_sub_item_layout,R.layout.exam_expandable_title_item_layout);
        // The adapter takes the listener type declared in ExamExpandableListAdapter. Each callback
        // maps a group position straight onto expandableListView.
        examExpandableListAdapter.setOnGroupExpandOrCollapsedLis(new ExamExpandableListAdapter.OnGroupExpandOrCollapsedLis() {
            @Override
            public void expandChildView(int pos) {
                expandableListView.expandGroup(pos);
            }
            @Override
            public void collapsedChildView(int pos) {
                expandableListView.collapseGroup(pos);
            }
        });
    }

    @Override
    protected void initWidget(View parent) {
        super.initWidget(parent);
        disableLoadMore();
    }

    @Override
    protected BaseAdapter getAdapter() {
        return null;
    }

    @Override
    protected CommonExpandableListAdapter getExAdapter() {
        return examExpandableListAdapter;
    }

    @Override
    protected Observable<OperateResult<LearnerQuizByCourseBean>> requestData(int page, int pageSize) {
        // 清空数据
        examExpandableListAdapter.getGroupData().clear();
        // Both lists are emptied together so that groups and children never get out of step when a
        // reload repopulates them.
        examExpandableListAdapter.getChildrenData().clear();

        return mineApi.getCourseQuizUnFinish(BFClassApp.getUserId_2(),BFClassApp.getLearnerId());
    }

    @Override
    protected List getResultListData(OperateResult result) {

        List<LearnerQuizByCourseBean> learnerQuizByCourseBeanList = result.getItems();

        // A null or empty items list adds nothing, which leaves the adapter empty after the clear
        // in requestData.
        if(learnerQuizByCourseBeanList != null && !learnerQuizByCourseBeanList.isEmpty()){
            for(LearnerQuizByCourseBean learnerQuizByCourseBean:learnerQuizByCourseBeanList){

                // Each course adds exactly one child list at the same index as its group. A course
                // without quizzes gets an empty list and noChild set to true. For items [C with
                // q1, D with none], children become [[q1], []] and groups become [C, D].
                if(learnerQuizByCourseBean.getLearnerQuizByCourseList() != null && !learnerQuizByCourseBean.getLearnerQuizByCourseList().isEmpty()){
                    examExpandableListAdapter.getChildrenData().add(learnerQuizByCourseBean.getLearnerQuizByCourseList());
                    learnerQuizByCourseBean.getCourse().setNoChild(false);
                }else{
                    examExpandableListAdapter.getChildrenData().add(new ArrayList<>());
                    learnerQuizByCourseBean.getCourse().setNoChild(true);
                }

                examExpandableListAdapter.getGroupData().add(learnerQuizByCourseBean.getCourse());
            }
        }

        // Filling the adapter here is a side effect. What is returned comes from the base
        // implementation.
        return super.getResultListData(result);
    }

}
