/*
 * Shows the details of one knowledge item, with a list of its foundation items, a list of its
 * relations and an entry to its learning resources. init reads the course and knowledge codes and
 * the orientation preference, builds two adapters over lists this fragment owns, and hands the
 * code to the presenter. initWidget attaches those adapters to two RecyclerViews and only then
 * asks the presenter to load, whose result arrives in renderView. The learn button opens one of
 * two activities chosen by the orientation preference, and a relation tag tap opens a popup below
 * the content.
 */
package com.dallevia.www.courselearning.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.KnowledgePageInfo;
import com.dallevia.www.basiclib.bean.KnowledgeRelation;
import com.dallevia.www.basiclib.fragment.BaseFragment;
import com.dallevia.www.basiclib.utils.PrefUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import com.dallevia.www.basiclib.widget.KnowledgePopupWindow;
import com.dallevia.www.courselearning.activity.CourseLearningActivity;
import com.dallevia.www.courselearning.activity.TransitActivity;
import com.dallevia.www.courselearning.adapter.KnowledgeAdapter;
import com.dallevia.www.courselearning.adapter.KnowledgeRelationAdapter;
import com.dallevia.www.courselearning.listener.RelationTagClickListener;
import com.dallevia.www.courselearning.presenter.KnowledgePresenterImpl;
import com.dallevia.www.courselearning.view.KnowledgeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :知识详情
 */
public class KnowledgeDetailFragment extends BaseFragment implements View.OnClickListener,KnowledgeView,RelationTagClickListener {

    private TextView tv_knowledege_learn;
    private RecyclerView recyclerView;
    private RecyclerView kr_recyclerView;
    private KnowledgeAdapter knowledgeAdapter;
    private KnowledgeRelationAdapter knowledgeRelationAdapter;

    private String learnerCourseId;
    private String knowledgeCode;
    private KnowledgePopupWindow knowledgePopupWindow;
    /**
     * The adapters keep this same list object, so renderView refills it in place instead of
     * replacing it.
     */
    private List knowledgeList;
    private List knowledgerelationList;
    /**
     * Defaults to "1" when the preference is unset; onClick uses it to pick the target activity.
     */
    private String appOritation;

    private KnowledgePresenterImpl knowledgePresenter;
    private KnowledgePageInfo knowledgePageInfo;

    private LinearLayout ll_content;
    private LinearLayout ll_foundation;
    private LinearLayout ll_relation;
    private LinearLayout ll_resource;
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
    // Without arguments both codes stay null and the presenter receives a null knowledge code.
    if (getArguments() != null) {
        learnerCourseId = getArguments().getString("learnerCourseId");
        knowledgeCode = getArguments().getString("knowledgeCode");
    }

        appOritation = PrefUtils.getString(mActivity, "APP_ORIENTATION", "1");
        knowledgeList = new ArrayList<>();
        knowledgerelationList = new ArrayList<>();
        knowledgeAdapter = new KnowledgeAdapter(mActivity, R.layout.cl_knowledge_item, knowledgeList);
        knowledgeRelationAdapter = new KnowledgeRelationAdapter(mActivity, R.layout.cl_knowledge_relation_item, knowledgerelationList);
        // Routes relation tag taps back to onRelationTagClick.
        knowledgeRelationAdapter.setListener(this);

        knowledgePresenter = new KnowledgePresenterImpl(this, mActivity);
        knowledgePresenter.setKnowledgeCode(knowledgeCode);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.cl_fragment_knowledge;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        knowledgePopupWindow = new KnowledgePopupWindow(mActivity);
        tv_knowledege_learn = $(R.id.tv_knowledege_learn);
        tv_knowledege_learn.setOnClickListener(this);
        recyclerView = $(R.id.recyclerView);
        kr_recyclerView = $(R.id.kr_recyclerView);

        ll_content = $(R.id.ll_content);
        ll_foundation = $(R.id.ll_foundation);
        ll_relation = $(R.id.ll_relation);
        ll_resource = $(R.id.ll_resource);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        kr_recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(knowledgeAdapter);
        kr_recyclerView.setAdapter(knowledgeRelationAdapter);
        // Loading starts after both adapters are attached, so renderView's notifyDataSetChanged
        // updates views that are already on screen.
        if (knowledgePresenter != null) {
            knowledgePresenter.getKnowledgeInfo();
        }
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.isFastDoubleClick())
            return;
        // The bundle is built before the view check; "outlines" is added only once page info has
        // arrived, otherwise that key is absent.
        Bundle bundle=new Bundle();
        bundle.putBoolean("hideDownloadMenu",true);
        bundle.putString("coursename", "学习内容");
        if (knowledgePageInfo!=null){
            bundle.putString("outlines", knowledgePageInfo.getResourcePackagesJson());
        }
        bundle.putString("learnerCourseId",learnerCourseId);
        bundle.putString("study_mode","zsy");
        switch (v.getId()) {
            case R.id.tv_knowledege_learn:
                // "1", which is also the default, opens CourseLearningActivity; any other value
                // opens TransitActivity with the same extras.
                if ("1".equals(appOritation)) {
                    Intent intent = new Intent(mActivity, CourseLearningActivity.class);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, TransitActivity.class);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void renderView(KnowledgePageInfo knowledgePageInfo) {
        this.knowledgePageInfo = knowledgePageInfo;
        // Each section is shown only when its data is non-empty and is never hidden again here, so
        // a later result with empty data keeps it visible.
        if (knowledgePageInfo.getResourcePackages()!=null&&knowledgePageInfo.getResourcePackages().size()>0){
            ll_resource.setVisibility(View.VISIBLE);
        }
        if (knowledgePageInfo.getkItemsBean() != null && knowledgePageInfo.getkItemsBean().size() > 0) {
            ll_foundation.setVisibility(View.VISIBLE);
            // Cleared before adding so a repeated render replaces the items instead of appending
            // duplicates.
            knowledgeList.clear();
            knowledgeList.addAll(knowledgePageInfo.getkItemsBean());
            knowledgeAdapter.notifyDataSetChanged();
        }
        if (knowledgePageInfo.getKrItemBean() != null && knowledgePageInfo.getKrItemBean().size() > 0) {
            ll_relation.setVisibility(View.VISIBLE);
            knowledgerelationList.clear();
            knowledgerelationList.addAll(knowledgePageInfo.getKrItemBean());
            knowledgeRelationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRelationTagClick(String tagName, List<KnowledgeRelation.ItemsBean.RelationValuesBean.InfoBean> infoBeans) {
        // The popup is created in initWidget; it shows the tapped tag's name and info beans,
        // dropped down from ll_content.
        if (knowledgePopupWindow != null) {
            knowledgePopupWindow.setDatas(tagName, infoBeans);
            knowledgePopupWindow.showAsDropDown(ll_content);
        }
    }
}
