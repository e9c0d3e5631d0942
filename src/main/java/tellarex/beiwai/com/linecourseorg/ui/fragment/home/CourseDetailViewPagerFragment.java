package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.dallevia.www.basiclib.bean.CourseLearnTab;
import com.dallevia.www.courselearning.presenter.CourseLearnTabPresenterImpl;
import com.dallevia.www.courselearning.view.ICourseLearnTabView;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;

/**
 * 课程详情：封面图片和课程信息页面
 */

public class CourseDetailViewPagerFragment extends BaseFragment implements ICourseLearnTabView {

    @BindView(R.id.im_cover)
    protected ImageView coverImageView;
    private String courseCoverUrl;
    private String courseId;
    private String trainPlanId;
    private String courseCode;
    private String essence;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseCoverUrl = bundle.getString("courseCoverKey");
            courseId = bundle.getString("courseId");
            trainPlanId = bundle.getString("trainPlanId");
            courseCode = bundle.getString("courseCode");
            essence = bundle.getString("essence");
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.course_detail_view_pager_fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading image doubles as the error image, so a failed or missing cover URL still
        // leaves a placeholder.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.ic_loading) // 图片加载出来前，显示的图片
                .error(R.mipmap.ic_loading)
                .priority(Priority.HIGH) //优先级
                .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存全尺寸
                ;
        Glide.with(mActivity).load(courseCoverUrl).apply(options).into(coverImageView);
    }

    @Override
    protected void initWidget(View rootView) {
        super.initWidget(rootView);
        // Course code and essence, then the intro/essence page URLs, are forwarded to the nested
        // pager; the other arguments stay in this fragment.
        Bundle bundle = new Bundle();
        bundle.putString("courseCode", courseCode);
        bundle.putString("essence", essence);
        pagerArgs = bundle;
        // 简介/精华页的地址由课程页签接口给出，取到后再建页面
        new CourseLearnTabPresenterImpl(this, mActivity).getCourseLearnTabs(courseCode, "", "");
    }

    private Bundle pagerArgs;

    @Override
    public void success(CourseLearnTab courseLearnTab) {
        pagerArgs.putString("desUrl", courseLearnTab.getDesUrl());
        pagerArgs.putString("essenceUrl", courseLearnTab.getEssenceUrl());
        showPager();
    }

    @Override
    public void fail() {
        showPager();
    }

    private void showPager() {
        // The tabs may answer after the user has left the page: there is no pager to show then.
        if (!isAdded()) {
            return;
        }
        Bundle bundle = pagerArgs;
        CourseDetailPagerFragment courseDetailPagerFragment = new CourseDetailPagerFragment();
        courseDetailPagerFragment.setArguments(bundle);
        // replace rather than add, so recreating the widget swaps the child into the container
        // instead of stacking a second one. The answer may also come while the page is stopped
        // (state saved); a recreated page asks for the tabs and builds its pager again.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, courseDetailPagerFragment)
                .commitAllowingStateLoss();
    }

}
