/*
 * Shows a course outline as a tree in a list and loads the whole outline in one request.
 * requestData sends ids from the arguments and preferences to the outline endpoint and parses the
 * JSON into LearningCourseBean. The items go through the presenter and TreeHelperV2 to become
 * nodes, which create or refill the single OutlineTreeAdapter; its visible nodes become the result
 * list. onDataSuccessReceived then attaches or refreshes that adapter and shares it with
 * CourseLearningActivity's learning fragment. It also scrolls to the unit being studied.
 */
package com.dallevia.www.courselearning.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.LearningCourseBean;
import com.dallevia.www.basiclib.bean.OperateResult;
import com.dallevia.www.basiclib.bean.Outline;
import com.dallevia.www.basiclib.fragment.BaseListFragment;
import com.dallevia.www.basiclib.retrofit.CLServiceFactory;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.utils.PrefUtils;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;
import com.dallevia.www.basiclib.utils.treeViewUtils.TreeHelperV2;
import com.dallevia.www.courselearning.activity.CourseLearningActivity;
import com.dallevia.www.courselearning.adapter.OutlineTreeAdapter;
import com.dallevia.www.courselearning.api.CLApi;
import com.dallevia.www.courselearning.presenter.CourseLearningPresenterImpl;

import java.util.List;

import rx.Observable;

/**
 * 课件大纲列表
 */
public class OutLineListFragmentV2 extends BaseListFragment<Node> {

    private CLApi clApi;
    private String nickName;
    private OutlineTreeAdapter outlineTreeAdapter;
    private CourseLearningPresenterImpl presenter;
    private String courseCode;
    private String learnerCourseId;
    private String aceLearnerCourseId;
    private List<Outline> outlines;
    /**
     * A value of 0 means no current unit. Any other value, taken from the response item, selects
     * the highlighting adapter constructor and the scroll in onDataSuccessReceived.
     */
    private int unitCodeStudying = 0;
    private String learnerId;
    private String orgCode;
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives an empty string. If there are no arguments at all, the three ids
            // stay null.
            courseCode = bundle.getString("courseCode", "");
            learnerCourseId = bundle.getString("learnerCourseId", "");
            aceLearnerCourseId = bundle.getString("aceLearnerCourseId", "");
        }
        // Falls back to "游客" when no nickname is stored.
        nickName = PrefUtils.getString(mActivity, "nickname", "游客");
        learnerId=BFClassAppConfig.getUid(mActivity);
        orgCode=BFClassAppConfig.getOrgCode(mActivity);
        clApi = CLServiceFactory.getInstance().createService(CLApi.class);
        presenter = new CourseLearningPresenterImpl();
    }

    @Override
    protected void initWidget(View rootView) {
        super.initWidget(rootView);
        mListView.setDivider(ContextCompat.getDrawable(mActivity, R.color.textColorHint));
        mListView.setDividerHeight(1);
        disablePtr();
    }

    @Override
    protected BaseAdapter getAdapter() {
        // Stays null until the first response creates the adapter inside requestData.
        return outlineTreeAdapter;
    }


    @Override
    protected Observable<OperateResult<Node>> requestData(int page, int size) {
        // Obtained once for each request and filled inside the map step.
        final OperateResult<Node> result = OperateResult.getInstance();
        return clApi.findCourseOutlineV3(learnerId, courseCode, orgCode, learnerCourseId, nickName,aceLearnerCourseId)
                .map(s -> {
                    // The code is set before parsing. If parsing throws inside map, the error goes
                    // to the observable's error path instead.
                    result.setCode(1);
                    LearningCourseBean courseBean = JSON.parseObject(s, LearningCourseBean.class);
                    // When the response has no item, the previous unitCodeStudying is kept.
                    if (courseBean.getItem() != null) {
                        unitCodeStudying = courseBean.getItem().getUnitCodeStudying();
                    }
                    outlines = presenter.processDatas(courseBean.getItems());
                    try {
                        // Turns the processed outlines into the node list that the tree adapter
                        // displays.
                        List<Node> nodes = TreeHelperV2.getSortedNodes(outlines, 1);
                        if (outlineTreeAdapter == null) {
                            // A unit code of 0 uses the plain constructor. A code such as 37 is
                            // passed along so the adapter can mark and later locate that unit.
                            if (unitCodeStudying == 0) {
                                outlineTreeAdapter = new OutlineTreeAdapter(mActivity, nodes);
                            } else {
                                outlineTreeAdapter = new OutlineTreeAdapter(mActivity, nodes, unitCodeStudying);
                            }
                        } else {
                            if (unitCodeStudying == 0) {
                                outlineTreeAdapter.resetDatas(nodes);
                            } else {
                                outlineTreeAdapter.resetDatas(nodes, unitCodeStudying);
                            }
                        }
                    } catch (IllegalAccessException e) {
                    }
                    // Only the adapter's visible nodes are returned as the page result.
                    result.setResultList(outlineTreeAdapter.getmVisibleNodes());
                    return result;
                });
    }

    @Override
    protected void onDataSuccessReceived() {
        // On first load the base had no adapter, since getAdapter returned null, so it is set here
        // before super runs. Later loads only notify, because resetDatas changed the same adapter.
        if (isFirstLoad) {
            mAdapter = outlineTreeAdapter;
            mListView.setAdapter(outlineTreeAdapter);
        } else {
            outlineTreeAdapter.notifyDataSetChanged();
        }
        super.onDataSuccessReceived();
        if (mActivity instanceof CourseLearningActivity) {
            // The learning fragment gets the same adapter instance this list uses.
            if (((CourseLearningActivity) mActivity).getLearningFragment() != null) {
                ((CourseLearningActivity) mActivity).getLearningFragment().setTreeAdapter(outlineTreeAdapter);
            }
        }
        // Posting with a 100 ms delay lets setSelection run after the list has laid out the new
        // nodes. getPositionById maps the unit code to a row.
        if (mListView != null && unitCodeStudying != 0) {
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(outlineTreeAdapter.getPositionById(unitCodeStudying));
                }
            }, 100);
        }
    }


    /**
     * The outline arrives in one request, so no more pages are loaded.
     */
    @Override
    protected boolean isNeedLoadMore() {
        return false;
    }



}
