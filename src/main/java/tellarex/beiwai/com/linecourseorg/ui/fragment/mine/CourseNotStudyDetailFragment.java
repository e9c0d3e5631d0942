/*
 * Shows one unfinished course's progress. init reads the course and class ids, the name and the
 * progress from the arguments, and requestData fetches the detail. renderContainer prefers
 * non-empty server values over the arguments and fills the overall ring, up to four item rows and
 * the remark. The study entry opens CourseLearningActivity with the collected ids. learnerCourseId
 * comes only from the reply, so the study entry passes null until a reply has been rendered.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.dallevia.www.courselearning.activity.CourseLearningActivity;
import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.liulishuo.magicprogresswidget.MagicProgressCircle;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.api.MineApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.CourseNotStudyDetail;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import com.dallevia.www.basiclib.utils.ViewUtils;

import rx.Observable;

/**
 * 学习档案中一门未学完课程的进度详情：总进度环、最多四项分项进度、评语，
 * 以及 “去学习” 入口。课程由列表页传入的 courseId / clazzId 等参数指定。
 */
public class CourseNotStudyDetailFragment extends BaseDetailFragment<CourseNotStudyDetail> {

    /**
     * Every bound view may be absent from the layout, so each write in this class checks for null
     * first.
     */
    @Nullable
    @BindView(R.id.tv_course_name)
    TextView courseNameTextView;
    @Nullable
    @BindView(R.id.mpc_progress)
    MagicProgressCircle mainCircleProgress;
    @Nullable
    @BindView(R.id.tv_prcent)
    TextView tv_prcentTextView;

    /**
     * The first item row. The second, third and fourth rows below repeat the same title, finish,
     * total and bar pattern.
     */
    @Nullable
    @BindView(R.id.rl_study_hour)
    RelativeLayout firstRelativeLayout;
    @Nullable
    @BindView(R.id.tv_comment_title)
    TextView tv_titleTextView;
    @Nullable
    @BindView(R.id.tv_finish)
    TextView tv_finishTextView;
    @Nullable
    @BindView(R.id.tv_total)
    TextView tv_totalTextView;
    @Nullable
    @BindView(R.id.done_progress)
    MagicProgressBar firstProgressCircle;

    @Nullable
    @BindView(R.id.rl_second_progress)
    RelativeLayout rl_second_progressLayout;
    @Nullable
    @BindView(R.id.tv_second_title)
    TextView tv_second_titleTextView;
    @Nullable
    @BindView(R.id.tv_second_finish)
    TextView tv_second_finishTextView;
    @Nullable
    @BindView(R.id.tv_second_total)
    TextView tv_second_totalTextView;
    @Nullable
    @BindView(R.id.done_second_progress)
    MagicProgressBar secondProgressCircle;

    @Nullable
    @BindView(R.id.rl_third_progress)
    RelativeLayout rl_third_progressLayout;
    @Nullable
    @BindView(R.id.tv_third_title)
    TextView tv_third_titleTextView;
    @Nullable
    @BindView(R.id.tv_third_finish)
    TextView tv_third_finishTextView;
    @Nullable
    @BindView(R.id.tv_third_total)
    TextView tv_third_totalTextView;
    @Nullable
    @BindView(R.id.done_third_progress)
    MagicProgressBar thirdProgressCircle;

    @Nullable
    @BindView(R.id.rl_four_progress)
    RelativeLayout rl_four_progressLayout;
    @Nullable
    @BindView(R.id.tv_four_title)
    TextView tv_four_titleTextView;
    @Nullable
    @BindView(R.id.tv_four_finish)
    TextView tv_four_finishTextView;
    @Nullable
    @BindView(R.id.tv_four_total)
    TextView tv_four_totalTextView;
    @Nullable
    @BindView(R.id.done_four_progress)
    MagicProgressBar fourProgressCircle;

    @Nullable
    @BindView(R.id.tv_comment)
    TextView tv_commentTextView;
    @Nullable
    @BindView(R.id.rl_to_course)
    LinearLayout toCourseFrameLayout;

    private MineApi mineApi;

    /**
     * Filled from the arguments in init and passed on unchanged to the study page; the detail
     * request does not use it.
     */
    private String courseCode;
    private String courseId;
    private String clazzId;
    private String courseName;
    /**
     * 列表页已有的进度，详情接口没有返回进度时使用
     */
    private String progress;
    /**
     * Set only from the detail reply, so it stays null until renderContainer has run.
     */
    private String learnerCourseId;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mineApi = ServiceFactory.getInstance().createService(MineApi.class);
        Bundle bundle = getArguments();
        // Without arguments every id stays null, and requestData then passes null ids.
        if (bundle != null) {
            courseCode = bundle.getString("courseCode");
            courseId = bundle.getString("courseId");
            // Falls back to the "trainingIdKey" argument when "clazzId" is missing or null, so
            // callers using either key reach the same class.
            clazzId = bundle.getString("clazzId", bundle.getString("trainingIdKey"));
            courseName = bundle.getString("courseName");
            progress = bundle.getString("progress");
        }
    }

    @Override
    protected int setContainerLayoutId() {
        return R.layout.layout_course_not_study_detail;
    }

    @Override
    protected void initWidget(View mContentView) {
        super.initWidget(mContentView);
        if (toCourseFrameLayout != null) {
            // Ignores a tap that follows another too quickly, so one tap opens only one study
            // page.
            toCourseFrameLayout.setOnClickListener(v -> {
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }
                toCourse();
            });
        }
    }

    @Override
    protected Observable<OperateResult<CourseNotStudyDetail>> requestData() {
        return mineApi.getCourseProgress2(BFClassApp.getUserId_2(), clazzId, courseId);
    }

    @Override
    protected void renderContainer(OperateResult<CourseNotStudyDetail> data) {
        CourseNotStudyDetail item = data.getItem();
        List<CourseNotStudyDetail.ProgressItem> progressList = null;
        String remark = null;
        // With no item, the page still renders: it uses the name and progress from the arguments,
        // hides every row and shows "无" as the remark.
        if (item != null) {
            if (!TextUtils.isEmpty(item.getCourseName())) {
                courseName = item.getCourseName();
            }
            // Keeps the list page's progress when the reply has none, so the ring does not drop
            // back to 0.
            if (!TextUtils.isEmpty(item.getProgress())) {
                progress = item.getProgress();
            }
            // Copied even when null, unlike the name and progress, which keep their earlier
            // values.
            learnerCourseId = item.getLearnerCourseId();
            progressList = item.getProgressList();
            remark = item.getRemark();
        }

        setText(courseNameTextView, courseName);

        // 进度是百分比数字，如 "45" 表示 45%
        float percent = parseNumber(progress);
        // Example: progress "45" gives percent 45, the ring animates to 0.45 with a duration of
        // 300, and the label reads "45%". Progress "45.5" reads "45.5%".
        if (mainCircleProgress != null) {
            mainCircleProgress.setSmoothPercent(percent / 100f, 300);
        }
        setText(tv_prcentTextView, formatNumber(percent) + "%");

        // The page has exactly four rows, so a fifth or later entry in the list is never shown.
        bindProgressRow(progressList, 0, firstRelativeLayout, tv_titleTextView, tv_finishTextView, tv_totalTextView, firstProgressCircle);
        bindProgressRow(progressList, 1, rl_second_progressLayout, tv_second_titleTextView, tv_second_finishTextView, tv_second_totalTextView, secondProgressCircle);
        bindProgressRow(progressList, 2, rl_third_progressLayout, tv_third_titleTextView, tv_third_finishTextView, tv_third_totalTextView, thirdProgressCircle);
        bindProgressRow(progressList, 3, rl_four_progressLayout, tv_four_titleTextView, tv_four_finishTextView, tv_four_totalTextView, fourProgressCircle);

        // A null or empty remark shows the placeholder "无" instead of leaving the view blank.
        setText(tv_commentTextView, TextUtils.isEmpty(remark) ? "无" : remark);
    }

    /**
     * 第 index 项进度填到一行里；没有这一项时隐藏该行
     */
    private void bindProgressRow(List<CourseNotStudyDetail.ProgressItem> list, int index, View row,
                                 TextView title, TextView finish, TextView total, MagicProgressBar bar) {
        // A null list, an index past the end, or a null entry all hide the row. For example, a
        // two-entry list hides the rows at index 2 and 3.
        if (list == null || index >= list.size() || list.get(index) == null) {
            if (row != null) {
                row.setVisibility(View.GONE);
            }
            return;
        }
        CourseNotStudyDetail.ProgressItem progressItem = list.get(index);
        if (row != null) {
            // Made visible explicitly, because an earlier render may have hidden this row.
            row.setVisibility(View.VISIBLE);
        }
        setText(title, progressItem.getTitle());
        // Empty counts show as "0", so a row with no finished count reads "0" beside, for example,
        // "/10".
        setText(finish, TextUtils.isEmpty(progressItem.getFinish()) ? "0" : progressItem.getFinish());
        setText(total, "/" + (TextUtils.isEmpty(progressItem.getTotal()) ? "0" : progressItem.getTotal()));
        if (bar != null) {
            // Parsed separately from the text above: non-numeric text is displayed as written but
            // counts as 0 for the bar.
            float totalCount = parseNumber(progressItem.getTotal());
            float finishCount = parseNumber(progressItem.getFinish());
            // 总数为 0 时进度条为空，完成数超过总数时按满格显示
            bar.setSmoothPercent(totalCount <= 0 ? 0f : Math.min(1f, finishCount / totalCount), 300);
        }
    }

    /**
     * 进入课程学习
     */
    private void toCourse() {
        // Builds the study page's arguments. clazzId goes under both "trainingIdKey" and
        // "clazzId", and the name goes under "coursename" in lower case, unlike the "courseName"
        // key read in init.
        Intent intent = new Intent(mActivity, CourseLearningActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("courseCode", courseCode);
        bundle.putString("courseId", courseId);
        bundle.putString("trainingIdKey", clazzId);
        bundle.putString("clazzId", clazzId);
        bundle.putString("coursename", courseName);
        bundle.putString("learnerCourseId", learnerCourseId);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    private static void setText(TextView textView, String text) {
        if (textView != null) {
            // A null value becomes an empty string, so a missing value clears the view's old text.
            textView.setText(text == null ? "" : text);
        }
    }

    /**
     * 数字文本转 float；为空或不是数字时按 0 处理
     */
    private static float parseNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        try {
            // Trims first, so " 12 " gives 12. Inputs such as "abc" or "12%" reach the catch and
            // give 0.
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * 整数不带小数点，如 45.0 显示为 45
     */
    private static String formatNumber(float value) {
        // Casting to int drops the fraction, so if the cast changes nothing the value is whole.
        // 45.0 gives "45", while 45.5 stays "45.5".
        if (value == (int) value) {
            return String.valueOf((int) value);
        }
        return String.valueOf(value);
    }
}
