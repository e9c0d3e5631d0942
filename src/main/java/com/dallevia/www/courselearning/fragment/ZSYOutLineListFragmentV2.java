/*
 * Shows an adaptive course outline as a tree list, requested with the outline JSON passed in the
 * arguments. requestData sends learner, org, learner-course id, that JSON and the nickname to
 * findAppCourseOutlinevV2, then parses the reply. When the argument was empty it fills courseCode
 * from the reply. It creates or refills one OutlineTreeAdapter, whose visible nodes form the
 * result. onDataSuccessReceived attaches or refreshes the adapter and hands it, with the course
 * code, to CourseLearningActivity's learning fragment. No current-unit highlight or scroll is
 * done.
 */
package com.dallevia.www.courselearning.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
 * 自适应课件大纲列表
 */
public class ZSYOutLineListFragmentV2 extends BaseListFragment<Node> {
    private CLApi clApi;
    private String nickName;
    private OutlineTreeAdapter outlineTreeAdapter;
    private CourseLearningPresenterImpl presenter;
    private String courseCode;
    private String learnerCourseId;
    private List<Outline> outlines;
    /**
     * Raw JSON from the arguments, sent to the server as it is.
     */
    private String outlinesJson;
    private String learnerId;
    private String orgCode;
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives an empty string. With no arguments at all, these fields stay
            // null.
            outlinesJson = bundle.getString("outlines", "");
            courseCode = bundle.getString("courseCode", "");
            learnerCourseId = bundle.getString("learnerCourseId", "");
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
        // Null until the first response creates the adapter.
        return outlineTreeAdapter;
    }


    @Override
    protected Observable<OperateResult<Node>> requestData(int page, int size) {
         final OperateResult<Node> result = OperateResult.getInstance();
        return clApi.findAppCourseOutlinevV2(learnerId,orgCode, learnerCourseId, outlinesJson,nickName)
                .map(s -> {
                    result.setCode(1);
                    LearningCourseBean courseBean = JSON.parseObject(s, LearningCourseBean.class);
                    // The course code from the reply is used only when the argument gave none.
                    if (TextUtils.isEmpty(courseCode)) {
                        courseCode = courseBean.getItem().getCourseCode();
                    }
                    outlines = presenter.processDatas(courseBean.getItems());
                    try {
                        List<Node> nodes = TreeHelperV2.getSortedNodes(outlines, 1);
                        // The first response creates the adapter. Later responses refill the same
                        // adapter so existing references stay valid.
                        if (outlineTreeAdapter == null) {
                            outlineTreeAdapter = new OutlineTreeAdapter(mActivity, nodes);
                        } else {
                            outlineTreeAdapter.resetDatas(nodes);
                        }

                    } catch (IllegalAccessException e) {
                    }
                    // Only the adapter's visible nodes form the result list.
                    result.setResultList(outlineTreeAdapter.getmVisibleNodes());
                    return result;
                });
    }

    @Override
    protected void onDataSuccessReceived() {
        if (isFirstLoad) {
            // On first load the adapter is set here before super runs, because getAdapter returned
            // null earlier. Later loads only notify the adapter.
            mAdapter = outlineTreeAdapter;
            mListView.setAdapter(outlineTreeAdapter);
        } else {
            outlineTreeAdapter.notifyDataSetChanged();
        }
        super.onDataSuccessReceived();
        if (mActivity instanceof CourseLearningActivity) {
            if (((CourseLearningActivity) mActivity).getLearningFragment() != null) {
                ((CourseLearningActivity) mActivity).getLearningFragment().setTreeAdapter(outlineTreeAdapter);
                // The course code is passed only when it is known from the arguments or the reply.
                if (!TextUtils.isEmpty(courseCode)) {
                    ((CourseLearningActivity) mActivity).getLearningFragment().setCourseCode(courseCode);
                }
            }
        }
    }

    @Override
    protected boolean isNeedLoadMore() {
        // The outline comes in one response, so no more pages are loaded.
        return false;
    }
}
