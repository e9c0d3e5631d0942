/*
 * Runs the same tab flow as CourseContentPagerFragment, but with a custom tab strip and page
 * fragments chosen by title. requestData sends the course code, and in "zsy" study mode it also
 * sends a fixed org code and the outlines JSON from the arguments. success accepts only a
 * non-empty title list, sets a MyPagerAdapter on the pager and binds mTabLayout to it.
 * getItemFragment then builds each page by matching its title text.
 */
package com.dallevia.www.courselearning.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.CourseLearnTab;
import com.dallevia.www.basiclib.fragment.BaseCusTabViewPagerFragment;
import com.dallevia.www.basiclib.widget.StatusView;
import com.dallevia.www.courselearning.listener.ShowCourseLogoListener;
import com.dallevia.www.courselearning.presenter.CourseLearnTabPresenterImpl;
import com.dallevia.www.courselearning.view.ICourseLearnTabView;

import java.util.List;

public class CourseContentPagerFragmentV2 extends BaseCusTabViewPagerFragment implements ICourseLearnTabView {
    private StatusView statusView;
    private String courseCode;
    private String studyMode;
    private CourseLearnTabPresenterImpl courseLearnTabPresenter;
    private String desUrl;
    private String essenceUrl;
    private String objectiveUrl;
    private String outlinesJson;
    public void setListener(ShowCourseLogoListener listener) {
        this.listener = listener;
    }

    private ShowCourseLogoListener listener;
    private String courseLogo;
    @Override
    public void fail() {
        // Shows the error view; its retry listener runs requestData again.
        statusView.showError();
    }

    @Override
    public void success(CourseLearnTab courseLearnTab) {
        mtitles = courseLearnTab.getList();
        // A null or empty list goes to fail, so the error view with its retry appears instead of
        // an empty pager.
        if(mtitles!=null&& mtitles.size()>0){
            courseLogo = courseLearnTab.getCourseLogo();
            // The logo is reported only when non-empty and a listener has been set.
            if (!TextUtils.isEmpty(courseLogo)&&listener!=null)listener.showCourseLogo(courseLogo);
            desUrl = courseLearnTab.getDesUrl();
            essenceUrl = courseLearnTab.getEssenceUrl();
            objectiveUrl = courseLearnTab.getObjectiveUrl();
            // The offscreen limit equals the tab count, so every created page stays alive.
            mViewPager.setOffscreenPageLimit(mtitles.size());
            mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
            // Titles are passed as an array in list order, and that order decides which title
            // getItemFragment sees at each position.
            mTabLayout.setViewPager(mViewPager, mtitles.toArray(new String[mtitles.size()]));
            statusView.showContent();
        }else {
            fail();
        }

    }

    @Override
    protected List<String> getTitleArray() {
        return null;
    }

    @Override
    protected int getArrayId() {
        return 0;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.cl_fragment_courselearn_viewpager_v_two;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        courseLearnTabPresenter = new CourseLearnTabPresenterImpl(this, mActivity);
        if (getArguments() != null) {
            // Missing keys default to empty strings, so requestData never sends null for these.
            courseCode = getArguments().getString("courseCode", "");
            studyMode = getArguments().getString("study_mode", "");
            outlinesJson = getArguments().getString("outlines","");
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        statusView = $(R.id.status_view);
        statusView.showLoading();
        statusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    protected Fragment getItemFragment(int position) {
        // Every page gets the same arguments Bundle instance, with the logo and URLs written again
        // on each call. If the fragment has no arguments, the page gets none.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("courseLogo", courseLogo);
            bundle.putString("desUrl", desUrl);
            bundle.putString("objectiveUrl", objectiveUrl);
            bundle.putString("essenceUrl", essenceUrl);
        }
        // Titles are matched as exact strings; for example, a tab titled "简介" gets
        // CourseIntroFragment. Any title outside these six cases makes the method return null.
        switch (mtitles.get(position)){
            case "大纲":
                OutLineListFragmentV2 outLineListFragmentV2 = new OutLineListFragmentV2();
                outLineListFragmentV2.setArguments(bundle);
                return outLineListFragmentV2;
            case "目录":
                ZSYOutLineListFragmentV2 zsyOutLineListFragmentV2 = new ZSYOutLineListFragmentV2();
                zsyOutLineListFragmentV2.setArguments(bundle);
                return zsyOutLineListFragmentV2;
            case "精华":
                CourseEssenceFragment courseEssenceFragment = new CourseEssenceFragment();
                courseEssenceFragment.setArguments(bundle);
                return courseEssenceFragment;
            case "资料":
                CourseResourceListFragment courseResourceListFragment = new CourseResourceListFragment();
                courseResourceListFragment.setArguments(bundle);
                return courseResourceListFragment;
            case "简介":
                CourseIntroFragment courseIntroFragment = new CourseIntroFragment();
                courseIntroFragment.setArguments(bundle);
                return courseIntroFragment;
            case "考核":
                CourseObjectiveFragment courseObjectiveFragment = new CourseObjectiveFragment();
                courseObjectiveFragment.setArguments(bundle);
                return courseObjectiveFragment;
        }
        return null;
    }
    private void requestData() {
        if (courseLearnTabPresenter != null) {
            // Only the exact mode "zsy" sends the org code and outlines. Any other or empty mode
            // sends empty strings, as CourseContentPagerFragment does.
            if ("zsy".equals(studyMode))
                courseLearnTabPresenter.getCourseLearnTabs(courseCode, "org_bwzkt_zsy",outlinesJson);
            else
                courseLearnTabPresenter.getCourseLearnTabs(courseCode, "","");
        }
    }

}
