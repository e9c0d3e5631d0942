/*
 * Shows a course's outline as a tree of nodes and opens trial videos from its leaves. init
 * collects the user id, the learner id and the courseCode argument. requestData fetches the
 * outline, converts it through the presenter into Outline objects and sorts them into Node rows
 * with TreeHelperV2. In that same step it builds a new OutlineTreeAdapter and installs it on the
 * list. The adapter therefore exists only after a response, and onDataSuccessReceived attaches the
 * node click listener to it. Pull-to-refresh and load-more are both off, so the tree comes from
 * one request.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.dallevia.www.basiclib.bean.Outline;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;
import com.dallevia.www.basiclib.utils.treeViewUtils.TreeHelperV2;
import com.dallevia.www.courselearning.activity.ShowVideoActivity;
import com.dallevia.www.courselearning.adapter.OutlineTreeAdapter;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.api.CourseApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.LearningCourseBean;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.constant.Config;
import tellarex.beiwai.com.linecourseorg.presenter.course.CourseLearningPresenterImpl;
import com.dallevia.www.basiclib.utils.ViewUtils;

import rx.Observable;

public class SelectCourseOutLineListFragment extends BaseListFragment<Node> {
    private OutlineTreeAdapter outlineTreeAdapter;

    private CourseApi courseApi;
    private CourseLearningPresenterImpl presenter;

    private String userId;
    private String learnerId;
    private String courseCode;
    /**
     * Outline objects from the last response, kept in a field after being built inside
     * requestData's map step.
     */
    private List<Outline> outlines;

    public SelectCourseOutLineListFragment() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        userId = BFClassApp.getUserId_2();
        learnerId = BFClassApp.getLearnerId();

        presenter = new CourseLearningPresenterImpl();
        courseApi = ServiceFactory.getInstance().createService(CourseApi.class);

        Bundle arguments = getArguments();
        if (arguments != null) {
            courseCode = arguments.getString("courseCode");
        }
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        mListView.setDivider(ContextCompat.getDrawable(mActivity, R.color.textColorHint));
        mListView.setDividerHeight(1);
        disablePtr();
        disableLoadMore();
    }

    @Override
    protected BaseAdapter getAdapter() {
        // Null until the first response, because the adapter is created inside requestData.
        return outlineTreeAdapter;
    }

    @Override
    protected Observable<OperateResult<Node>> requestData(int pageIndex, int pageSize) {
        // A single result object made when the request is built and filled inside map.
        OperateResult operateResult = OperateResult.getInstance();

        return courseApi.findCourseOutlineV2(userId, learnerId, "", courseCode)
                .map(response -> {
                    operateResult.setCode(1);

                    LearningCourseBean body = JSON.parseObject(response, LearningCourseBean.class);
                    // The presenter turns the parsed items into the Outline list that TreeHelperV2
                    // sorts into nodes.
                    outlines = presenter.processDatas(body.getItems());

                    try {
                        List<Node> nodes = TreeHelperV2.getSortedNodes(outlines, 1);
                        outlineTreeAdapter = new OutlineTreeAdapter(mActivity, nodes);
                        outlineTreeAdapter.setTryToLearn(true);
                    } catch (IllegalAccessException e) {
                    }

                    // The result's items are the adapter's visible nodes, so the base list holds
                    // the same rows the adapter draws.
                    operateResult.setItems(outlineTreeAdapter.getmVisibleNodes());
                    // mAdapter is switched to the new adapter as well, so the base class and the
                    // list view refer to the same adapter.
                    mAdapter = outlineTreeAdapter;
                    mListView.setAdapter(outlineTreeAdapter);

                    return operateResult;

                });
    }

    @Override
    protected void onDataSuccessReceived() {
        super.onDataSuccessReceived();

        // Set after every successful load, because each load builds a new adapter without a
        // listener.
        outlineTreeAdapter.setNodeClickListener(myNodeClickListener);
    }

    /**
     * Ignores fast double taps. Only a leaf node whose try-to-learn flag equals
     * Config.GLOBAL_YESNO_YES opens ShowVideoActivity, with that node's trial URL under the
     * "sxStudyURl" key; other nodes do nothing here.
     */
    OutlineTreeAdapter.NodeClickListener myNodeClickListener = (node, position) -> {
        if (!ViewUtils.isFastDoubleClick()) {
            if (node.isLeaf() && node.getIsTryTolearn() == Config.GLOBAL_YESNO_YES.intValue()) {
                Intent intent = new Intent(mActivity, ShowVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sxStudyURl", node.getTryTolearnUrl());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };
}
