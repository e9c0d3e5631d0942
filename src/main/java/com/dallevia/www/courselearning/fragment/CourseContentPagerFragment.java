/*
 * Fetches a course's tab list through CourseLearnTabPresenterImpl and shows it as a view pager,
 * reporting the course logo to an optional listener. init creates the presenter and reads
 * courseCode. initData and the status view's retry both call requestData, and the presenter
 * answers through success or fail. success keeps the titles along with the description, essence
 * and objective URLs, and getPagerAdapter copies these into the bundle handed to
 * CourseContentPagerAdapter.
 */
package com.dallevia.www.courselearning.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import com.dallevia.www.basiclib.bean.CourseLearnTab;
import com.dallevia.www.basiclib.fragment.BaseViewPagerFragment;
import com.dallevia.www.basiclib.widget.StatusView;
import com.dallevia.www.courselearning.adapter.CourseContentPagerAdapter;
import com.dallevia.www.courselearning.listener.ShowCourseLogoListener;
import com.dallevia.www.courselearning.presenter.CourseLearnTabPresenterImpl;
import com.dallevia.www.courselearning.view.ICourseLearnTabView;

import java.util.List;

public class CourseContentPagerFragment extends BaseViewPagerFragment implements ICourseLearnTabView {
    private StatusView statusView;
    private String courseCode;
    private CourseLearnTabPresenterImpl courseLearnTabPresenter;
    private CourseContentPagerAdapter adapter;
    private String desUrl;
    private String essenceUrl;
    private String objectiveUrl;
    public void setListener(ShowCourseLogoListener listener) {
        this.listener = listener;
    }

    private ShowCourseLogoListener listener;
    private String courseLogo;
    @Override
    public void fail() {
        statusView.showError();
    }

    @Override
    public void success(CourseLearnTab courseLearnTab) {
        // A missing list shows the error view instead of building the pager.
        mtitles = courseLearnTab.getList();
        if (mtitles == null) {
            statusView.showError();
            return;
        }
        courseLogo = courseLearnTab.getCourseLogo();
        // The logo goes out only when it is non-empty and a listener is set, so setListener must
        // run before the response arrives.
        if (!TextUtils.isEmpty(courseLogo)&&listener!=null)listener.showCourseLogo(courseLogo);
        desUrl = courseLearnTab.getDesUrl();
        essenceUrl = courseLearnTab.getEssenceUrl();
        objectiveUrl = courseLearnTab.getObjectiveUrl();
        // The offscreen limit equals the tab count, so once created, every page stays alive while
        // the user switches tabs.
        mViewPager.setOffscreenPageLimit(mtitles.size());
        // The adapter is set 100 ms later through the pager's message queue, while the content
        // view is shown at once.
        mViewPager.postDelayed(()-> setPagerAdapterData(mtitles),100);
        statusView.showContent();
    }

    @Override
    protected List<String> getTitleArray() {
        // Titles come from the server response rather than a local array, so both title hooks
        // return empty values.
        return null;
    }

    @Override
    protected int getArrayId() {
        return 0;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.cl_fragment_courselearn_viewpager;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        courseLearnTabPresenter = new CourseLearnTabPresenterImpl(this, mActivity);
        if (getArguments() != null) {
            courseCode = getArguments().getString("courseCode");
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

    private void requestData() {
        // The org code and outlines are sent as empty strings. Nothing is sent if init has not yet
        // created the presenter.
        if (courseLearnTabPresenter != null)
            courseLearnTabPresenter.getCourseLearnTabs(courseCode, "", "");
    }

    @Override
    protected BasePagerAdapter getPagerAdapter(FragmentManager fm, List<String> mtitles) {
        adapter = new CourseContentPagerAdapter(fm, mtitles);
        adapter.setmContext(mActivity);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // The values are written into this fragment's own arguments Bundle, so every page
            // built from it sees the same logo and URLs. The URL fields stay null until success
            // has run. Without arguments the adapter gets no bundle.
            bundle.putString("courseLogo", courseLogo);
            bundle.putString("desUrl", desUrl);
            bundle.putString("objectiveUrl", objectiveUrl);
            bundle.putString("essenceUrl", essenceUrl);
            adapter.setBundle(bundle);
        }
        return adapter;
    }
}
