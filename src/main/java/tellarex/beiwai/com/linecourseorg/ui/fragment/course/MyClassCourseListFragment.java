/*
 * Lists one training class's courses with status studying_nostart as a single unpaged list.
 * requestData fetches a raw JSON string and parses it twice with fastjson: once into the course
 * list and once into a course system record, which it stores in courseSytemDto. onDataReceivedNext
 * reads that field to build a list header with the system name, its description, and a row of
 * stage bars with matching titles. The list reloads on every resume. The status view's
 * choice-course callback and the add_lessons menu item both lead to course selection. That menu
 * only appears when electiveSign equals Config.GLOBAL_YESNO_YES.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.course.TrainClassCourseListAdapter;
import tellarex.beiwai.com.linecourseorg.api.CourseApi;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.CourseSytemDto;
import tellarex.beiwai.com.linecourseorg.bean.MyCourseListBean;
import tellarex.beiwai.com.linecourseorg.bean.MyCourseListStr;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.bean.StageList;
import tellarex.beiwai.com.linecourseorg.bean.TrainCourse;
import tellarex.beiwai.com.linecourseorg.constant.Config;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.SelectCourseCenterListFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.TrainingTaskPagerFragment;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import com.dallevia.www.basiclib.utils.ViewUtils;
import tellarex.beiwai.com.linecourseorg.widget.RichTextDialog;
import tellarex.beiwai.com.linecourseorg.widget.StatusView;
import tellarex.beiwai.com.linecourseorg.widget.TixiStepBarLinearlayout;
import tellarex.beiwai.com.linecourseorg.widget.TixiStepBottomTitleLinearlayout;

import rx.Observable;
import rx.functions.Func1;

/**
 * 班级学习中/未开始 课程列表
 *
 * 加载更多禁用
 */
public class MyClassCourseListFragment extends BaseListFragment<TrainCourse> implements StatusView.ChoiceCourseListener {

    /**
     * Bar row and title row inside headerView. Both are filled in the same loop, so the nth bar
     * sits above the nth title.
     */
    LinearLayout barChartLayout;
    LinearLayout barTitleLayout;

    private CourseApi courseApi;

    private CommonAdapter adapter;

    private String uid;
    private String clazzId;
    private String electiveSign;
    /**
     * Inflated once in initStickyLayout and reused for every data load; it is detached and
     * reattached rather than rebuilt.
     */
    private View headerView;
    /**
     * Written while the response is mapped in requestData and read in onDataReceivedNext. When it
     * is null, no header is attached.
     */
    private CourseSytemDto courseSytemDto;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        uid = BFClassApp.getUserId_2();
        Bundle bundle = this.getArguments();
        clazzId = bundle.getString("clazzId");
        electiveSign = bundle.getString("electiveSign");
        courseApi = ServiceFactory.getInstance().createService(CourseApi.class);
        // The adapter is given the base class's mDataList, so it shows whatever items the base
        // class puts there.
        adapter = new TrainClassCourseListAdapter(mActivity, R.layout.list_myclass_course_learning_item, mDataList);
    }

    @Override
    protected void initStickyLayout(LinearLayout stickyLayout) {
        super.initStickyLayout(stickyLayout);
        // Inflated with no parent. Only the two row containers are looked up here; the text views
        // are looked up on each data load.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.course_list_top_header_layout, null, false);
        barChartLayout = (LinearLayout) headerView.findViewById(R.id.ll_barchart_container);
        barTitleLayout = (LinearLayout) headerView.findViewById(R.id.ll_title_container);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        if (mStatusView != null)
            mStatusView.setChoiceCourseListener(this);
        // Load more is turned off both here and through isNeedLoadMore, because the whole list
        // arrives in one response.
        disableLoadMore();
    }

    @Override
    protected BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected Observable<OperateResult<TrainCourse>> requestData(int currentPage, int pageSize) {
        // currentPage and pageSize are not used. The request always asks for status
        // studying_nostart for this class, the current user and the learner, and gets back a
        // String body that is mapped by hand.
        return courseApi.getMyCourseList(uid, clazzId, "studying_nostart", BFClassApp.getLearnerId()).flatMap(new Func1<String, Observable<OperateResult<TrainCourse>>>() {
            @Override
            public Observable<OperateResult<TrainCourse>> call(String response) {
                OperateResult<TrainCourse> result = OperateResult.getInstance();
                // The outer object holds item as a JSON string, so it is parsed a second time into
                // MyCourseListBean.
                MyCourseListStr jsonObject = JSON.parseObject(response, MyCourseListStr.class);
                MyCourseListBean myCourseListBean = JSON.parseObject(jsonObject.getItem(), MyCourseListBean.class);
                // Kept in a field so onDataReceivedNext can build the header from this same
                // response.
                courseSytemDto = myCourseListBean.getCourseSytemDto();
                // The code is set to 1 here whatever the server's own result fields say.
                result.setCode(1);
                result.setItems(myCourseListBean.getMyCourseDto());
                return Observable.just(result);
            }
        });
    }


    @Override
    protected void onDataReceivedNext(List data) {
        super.onDataReceivedNext(data);
        // Removing the header first means repeated loads never stack two copies of it in the list.
        mListView.removeHeaderView(headerView);
        if (courseSytemDto != null) {
            mListView.addHeaderView(headerView);
            headerView.setVisibility(View.VISIBLE);
            ((TextView) headerView.findViewById(R.id.tv_tixi_name)).setText(courseSytemDto.getSystemName());
            ((TextView) headerView.findViewById(R.id.tv_tixi_des)).setText(courseSytemDto.getIntroduceDesc());
            // Bars and titles from the previous load are cleared before the rows are rebuilt.
            barChartLayout.removeAllViews();
            barTitleLayout.removeAllViews();
            // With no stages, the header still shows the name and description, but both rows stay
            // empty.
            if (courseSytemDto.getStageList() == null || courseSytemDto.getStageList().isEmpty())
                return;

            // Seven backgrounds, used from the end. With n stages, stage i gets backgrounds[7 - n
            // + i], so the last stage always uses the seventh drawable. For example, 3 stages use
            // indexes 4, 5 and 6.
            int[] backgrounds = new int[]{R.drawable.tixi_step_one_item_selector, R.drawable.tixi_step_two_item_selector,
                    R.drawable.tixi_step_three_item_selector, R.drawable.tixi_step_four_item_selector,
                    R.drawable.tixi_step_five_item_selector, R.drawable.tixi_step_six_item_selector,
                    R.drawable.tixi_step_seven_item_selector};
            // locatestage is 1-based, so location is the list index of the current stage. A
            // locatestage of 2 marks index 1, and 0 gives -1, which matches no stage.
            int location = courseSytemDto.getLocatestage() - 1;
            int size = courseSytemDto.getStageList().size();
            // 10dp converted to pixels for the screen density, used as the gap between columns.
            int ten = ViewUtils.dp2px(getContext(), 10);
            // Width 0 with weight 1 splits the row evenly among all stages. Bottom gravity lines
            // the bars up along their base.
            LinearLayout.LayoutParams barLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            barLayoutParams.gravity = Gravity.BOTTOM;
            barLayoutParams.weight = 1;
            barLayoutParams.leftMargin = ten;

            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleLayoutParams.weight = 1;
            titleLayoutParams.leftMargin = ten;

            // Copies without the left margin, used only for the first column so the row starts
            // flush.
            LinearLayout.LayoutParams barLayoutParams_no_margin = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            barLayoutParams_no_margin.gravity = Gravity.BOTTOM;
            barLayoutParams_no_margin.weight = 1;

            LinearLayout.LayoutParams titleLayoutParams_no_margin = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleLayoutParams_no_margin.weight = 1;

            for (int i = 0; i < courseSytemDto.getStageList().size(); i++) {
                StageList stageList = courseSytemDto.getStageList().get(i);
                TixiStepBarLinearlayout tixiStepBarLinearlayout = new TixiStepBarLinearlayout(getContext());
                tixiStepBarLinearlayout.setBgTextViewBgColor(backgrounds[7 - size]);
                tixiStepBarLinearlayout.setBgTextViewHeight(i);
                // Only the current stage turns on setIsmeIvVisibility and gets no click listener.
                // Every other bar and title opens a RichTextDialog with that stage's gzhContent.
                if (i == location)
                    tixiStepBarLinearlayout.setIsmeIvVisibility(true);
                if (i != location) {
                    tixiStepBarLinearlayout.setOnClickListener(v -> {
                        // Taps that isFastDoubleClick reports as too quick are dropped, so a rapid
                        // double tap opens one dialog.
                        if (ViewUtils.isFastDoubleClick()) return;
                        new RichTextDialog(getmActivity()).setContent(stageList.getGzhContent());
                    });
                }

                TixiStepBottomTitleLinearlayout tixiStepBottomTitleLinearlayout = new TixiStepBottomTitleLinearlayout(getContext());
                tixiStepBottomTitleLinearlayout.setTitleTextView(stageList.getStageName());
                if (i != location) {
                    tixiStepBottomTitleLinearlayout.setOnClickListener(v -> {
                        if (ViewUtils.isFastDoubleClick()) return;
                        new RichTextDialog(getmActivity()).setContent(stageList.getGzhContent());
                    });
                }
                // Column 0 uses the params without a margin; every later column gets the 10dp left
                // margin.
                if (i != 0) {
                    barChartLayout.addView(tixiStepBarLinearlayout, barLayoutParams);
                    barTitleLayout.addView(tixiStepBottomTitleLinearlayout, titleLayoutParams);
                } else {
                    barChartLayout.addView(tixiStepBarLinearlayout, barLayoutParams_no_margin);
                    barTitleLayout.addView(tixiStepBottomTitleLinearlayout, titleLayoutParams_no_margin);
                }

                // Decremented after use, so the next stage takes the next background index.
                size--;
            }
        }
    }

    @Override
    protected boolean isNeedLoadMore() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the list again each time the fragment resumes, which also rebuilds the header.
        reloadPage();
    }

    @Override
    public void choiceCourse() {
        // With no clazzId this opens the task pager. Otherwise it opens course selection for this
        // class, passing clazzId as trainingIdKey.
        if (TextUtils.isEmpty(clazzId)) JumpPage.jump(mActivity, new PageInfo(R.string.task, TrainingTaskPagerFragment.class));
        else {
            Bundle bundle = new Bundle();
            bundle.putString("trainingIdKey", clazzId);
            JumpPage.jump(mActivity, new PageInfo(R.string.title_select_course_text, SelectCourseCenterListFragment.class), bundle);
        }
    }

    @Override
    protected int getMenuResouceId() {
        // electiveSign is compared as text with the string form of GLOBAL_YESNO_YES. Null or any
        // other value falls back to the base menu.
        if (String.valueOf(Config.GLOBAL_YESNO_YES).equals(electiveSign)) return R.menu.jump_select_course_menu;
        return super.getMenuResouceId();
    }

    @Override
    protected void onMenuClick(int menuId) {
        // The double-tap guard runs before super, so a too-quick second tap reaches neither the
        // base handler nor the jump.
        if (ViewUtils.isFastDoubleClick()) return;
        super.onMenuClick(menuId);
        if (menuId == R.id.add_lessons) {
            Bundle bundle = new Bundle();
            bundle.putString("trainingIdKey", clazzId);
            JumpPage.jump(mActivity, new PageInfo(R.string.title_select_course_text, SelectCourseCenterListFragment.class), bundle);
        }
    }
}
