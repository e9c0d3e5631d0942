/*
 * Lists finished quizzes grouped by course in an expandable list backed by an
 * ExamExpandableListAdapter. Each load first runs requestData, which empties the adapter's group
 * and child lists and returns the MineApi request. getResultListData then refills both lists from
 * the response before deferring to the base class. The adapter's expand and collapse callbacks are
 * routed back to expandableListView, so groups are toggled from the adapter's views.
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
import tellarex.beiwai.com.linecourseorg.api.MineApi;
import tellarex.beiwai.com.linecourseorg.base.adapter.CommonExpandableListAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseExpandableListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.LearnerQuizByCourseBean;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import rx.Observable;

public class ExamExpandableListFragment extends BaseExpandableListFragment<LearnerQuizByCourseBean>{
    private ExamExpandableListAdapter examExpandableListAdapter;

    private MineApi mineApi;
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle bundle = getArguments();

        mineApi = ServiceFactory.getInstance().createService(MineApi.class);

        examExpandableListAdapter = new ExamExpandableListAdapter(mActivity,
                R.layout.exam_sub_item_layout,R.layout.exam_expandable_title_item_layout);
        // This listener turns the adapter's expand and collapse requests for a group position into
        // expandGroup and collapseGroup calls on the base class's expandableListView.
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
        // Clearing before the request keeps a reload from appending the new groups after the old
        // ones.
        examExpandableListAdapter.getChildrenData().clear();

        return mineApi.getCourseQuizFinish(BFClassApp.getUserId_2(),BFClassApp.getLearnerId());
    }

    @Override
    protected List getResultListData(OperateResult result) {

        List<LearnerQuizByCourseBean> learnerQuizByCourseBeanList = result.getItems();

        // When items is null or empty, nothing is added and both lists stay empty from the clear
        // in requestData.
        if(learnerQuizByCourseBeanList != null && !learnerQuizByCourseBeanList.isEmpty()){
             for(LearnerQuizByCourseBean learnerQuizByCourseBean:learnerQuizByCourseBeanList){

                 // Group and child lists are kept parallel, so child list i belongs to group i. A
                 // course with no quizzes still gets an empty child list so the later indices stay
                 // aligned. For items [A with quizzes q1 and q2, B with none], this builds
                 // children [[q1, q2], []] and groups [A, B], with B marked noChild.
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

        // The adapter lists are filled as a side effect. The returned list comes unchanged from
        // the base implementation.
        return super.getResultListData(result);
    }
}
