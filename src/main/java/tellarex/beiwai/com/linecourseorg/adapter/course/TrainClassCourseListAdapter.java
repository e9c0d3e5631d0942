/*
 * Binds each TrainCourse row of a training class list to one of two layouts in the same row view:
 * a course card or a quiz card. convert picks the card from getCourseOrQuiz(). It then chooses the
 * started or not-started look from isStarted() and attaches click handlers. Started courses open
 * CourseLearningActivity with the course fields in a Bundle. Offline courses also show a calendar
 * entry that jumps to MyCalendarFragment. Started quizzes open ExamEvaluationFragment through
 * CLJumpPage, with a URL chosen by quiz type. The shared transform and formatStringUtils fields
 * are built once per adapter and reused for every row.
 */
package tellarex.beiwai.com.linecourseorg.adapter.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dallevia.www.basiclib.bean.CLPageInfo;
import com.dallevia.www.basiclib.utils.CLJumpPage;
import com.dallevia.www.courselearning.activity.CourseLearningActivity;
import com.dallevia.www.courselearning.fragment.ExamEvaluationFragment;
import com.liulishuo.magicprogresswidget.MagicProgressCircle;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.bean.TrainCourse;
import tellarex.beiwai.com.linecourseorg.constant.Config;
import tellarex.beiwai.com.linecourseorg.ui.fragment.mine.MyCalendarFragment;
import tellarex.beiwai.com.linecourseorg.utils.FormatStringUtils;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import tellarex.beiwai.com.linecourseorg.utils.StringUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import tellarex.beiwai.com.linecourseorg.widget.GlideRoundTransform;

public class TrainClassCourseListAdapter extends CommonAdapter<TrainCourse> {
    /**
     * Field initializers run after the super constructor returns, so this reads mContext as
     * CommonAdapter left it after storing the context.
     */
    private GlideRoundTransform transform = new GlideRoundTransform(mContext);
    private FormatStringUtils formatStringUtils;
    public TrainClassCourseListAdapter(Context context, int layoutId, List<TrainCourse> datas) {
        super(context, layoutId, datas);
        formatStringUtils = new FormatStringUtils(context);
    }

    @Override
    protected void convert(ViewHolder holder, final TrainCourse item, int position) {
        // An empty or null type is treated as a course, so the null check must come first;
        // otherwise equalsIgnoreCase would be called on null.
        if(TextUtils.isEmpty(item.getCourseOrQuiz()) || item.getCourseOrQuiz().equalsIgnoreCase("course")) {
            // Row views are reused by the list, so each branch sets the visibility of both cards
            // explicitly; skipping one would leave the other card showing from a previously bound
            // item.
            holder.setVisible(R.id.ll_course_item, true);
            holder.setVisible(R.id.ll_quiz_item, false);
            if(!item.isStarted()) { //还没开课
                holder.setText(R.id.txt_first, item.getCourseName())
                        .setImageUrl(R.id.img_big, item.getCourseLogo(), transform);
                holder.setVisible(R.id.mpc_progress, false)
                        .setVisible(R.id.im_unstart_class, true)
                        .setVisible(R.id.txt_last_day, true);
                // The not-started card reuses tv_num for the start date instead of the duration; a
                // null start day is formatted as an empty string.
                holder.setText(R.id.tv_num, formatStringUtils.formatStr(R.string.course_starttime, StringUtils.getBlankStrIfNULL(item.getStartDay())))
                        .setText(R.id.txt_last_day, R.string.unstart_course_tip);
                holder.setOnClickListener(R.id.ll_traincourse, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ViewUtils.isFastDoubleClick()) {
                        }
                    }
                });
            }else{
                // The started branch turns the progress circle back on and hides the not-started
                // badge, undoing what a reused not-started row may have set.
                holder.setVisible(R.id.mpc_progress, true)
                        .setVisible(R.id.im_unstart_class, false)
                        .setVisible(R.id.txt_last_day, true);
                holder.setText(R.id.txt_first, item.getCourseName())
                        .setText(R.id.tv_num, formatStringUtils.formatStr(R.string.course_num, StringUtils.getBlankStrIfNULL(item.getCourseDuration())))
                        .setText(R.id.txt_last_day, formatStringUtils.formatStr(R.string.remain_days, StringUtils.getBlankStrIfNULL(item .getRemainDays())))
                        .setImageUrl(R.id.img_big, item.getCourseLogo(), transform)
                        .setOnClickListener(R.id.ll_traincourse, clickedView -> {
                            if (!ViewUtils.isFastDoubleClick()) {
                                //跳转
                                Intent intent = new Intent(mContext, CourseLearningActivity.class);
                                // The extras carry the course identity to the learning screen;
                                // trainingIdKey and clazzId both receive getClazzId(), so either
                                // key yields the same class id.
                                Bundle bundle = new Bundle();
                                bundle.putString("courseCode", item.getCourseCode());
                                bundle.putString("courseId", item.getId());
                                bundle.putString("trainingIdKey", item.getClazzId());
                                bundle.putString("coursename", item.getCourseName());
                                bundle.putString("courseimg", item.getCourseLogo());
                                bundle.putString("essence", item.getEssence());
                                bundle.putString("courseEndDate", item.getEndTime());
                                bundle.putString("learnerCourseId", item.getLearnerCourseId());
                                bundle.putString("clazzId", item.getClazzId());
                                // The video definitions are passed as a Parcelable list, so the
                                // list returned by getVideoDefinition() must be an ArrayList of
                                // Parcelable items.
                                bundle.putParcelableArrayList("videoDefinition", item.getVideoDefinition());
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        });
                MagicProgressCircle progressCircle = holder.getView(R.id.mpc_progress);
                TextView tv_prcent = holder.getView(R.id.tv_prcent);
                // An empty or null pace shows 0 and "0%" rather than being parsed.
                if(TextUtils.isEmpty(item.getAmountPace())){
                    progressCircle.setSmoothPercent(0, 300);
                    tv_prcent.setText("0%");
                }else{
                    // The pace must be a numeric string on a 0–100 scale. For "45" the circle gets
                    // 45 / 100 = 0.45 and animates over 300 ms, while the label shows the raw text
                    // "45%".
                    progressCircle.setSmoothPercent(Float.parseFloat(item.getAmountPace()) / 100, 300);
                    tv_prcent.setText(item.getAmountPace() + "%");
                }
                // Only a property value equal to 180070001 shows the bx icon; every other value,
                // including zero, shows xx.
                if (item.getCourseProperty() == 180070001) {
                    holder.setImageResource(R.id.iv_course_property, R.mipmap.bx);
                } else {
                    holder.setImageResource(R.id.iv_course_property, R.mipmap.xx);
                }
            }
            //线下课程
            if (!item.isOfflineCourse()) {
                //线上课程不显示
                holder.setVisible(R.id.rl_course_calender, false);
            } else {
                //线下课程显示日历入口
                holder.setVisible(R.id.rl_course_calender, true)
                        .setOnClickListener(R.id.rl_course_calender, clickedView -> {
                            if (!ViewUtils.isFastDoubleClick()) {
                                //跳转
                                Bundle bundle = new Bundle();
                                // The calendar page receives the course id plus isFromMyCourse =
                                // true, and is opened under the my_calender title through
                                // JumpPage.
                                bundle.putString("courseId", item.getId());
                                bundle.putBoolean("isFromMyCourse", true);
                                JumpPage.jump(mContext, new PageInfo(R.string.my_calender, MyCalendarFragment.class), bundle);
                            }
                        });
            }
        }else if(item.getCourseOrQuiz().equalsIgnoreCase("quiz")) {
            // The calendar entry is hidden here as well, because a reused row may last have held
            // an offline course that showed it.
            holder.setVisible(R.id.ll_course_item, false)
            .setVisible(R.id.ll_quiz_item, true)
            .setVisible(R.id.rl_course_calender, false);
            // Only "quiz" reaches this branch; the check is case-insensitive, so "QUIZ" also
            // matches.
            holder.setText(R.id.tv_test_name, item.getQuizName());
            if(item.isStarted()) {
                // Started quizzes hide the start time and badge, show the finished and total
                // counts, and set the tv_tested_title label back to text, since a not-started bind
                // puts the unstart tip there.
                holder.setVisible(R.id.im_unstart_test, false)
                        .setVisible(R.id.tv_starttime, false)
                        .setVisible(R.id.tv_tested_count, true)
                        .setVisible(R.id.tv_test_count, true)
                        .setVisible(R.id.tv_test_title, true)
                        .setText(R.id.tv_tested_title, "已测次数:");
                // Concatenating with an empty string makes the count a String, so the text
                // overload of setText is used rather than the one that takes a string resource id.
                holder.setText(R.id.tv_tested_count, "" + item.getQuizCountFinish());
                holder.setText(R.id.tv_test_count, "" + item.getQuizCountTotal());
                // Both branches install the same handler, so the URL chosen depends only on the
                // quiz type checked inside onClick. A null quiz type takes the else branch.
                if("140010104".equalsIgnoreCase(item.getQuizType())){
                    holder.setOnClickListener(R.id.ll_quiz_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ViewUtils.isFastDoubleClick()) {
                                //跳转
                                Bundle bundle = new Bundle();
                                // The URL is chosen by exact quiz-type code: 140010101 uses the
                                // test URL, 140010104 the exam URL and 140010105 the ask URL. Any
                                // other type puts no "url" key in the bundle.
                                if("140010101".equalsIgnoreCase(item.getQuizType())){
                                    bundle.putString("url", item.getQuizDoTestUrl());
                                }else if("140010104".equalsIgnoreCase(item.getQuizType())){
                                    bundle.putString("url", item.getQuizDoExamUrl());
                                }else if("140010105".equalsIgnoreCase(item.getQuizType())) {
                                    bundle.putString("url", item.getQuizDoAskUrl());
                                }
                                // needAppHead is sent as the string form of
                                // Config.GLOBAL_YESNO_NO, not as a number.
                                bundle.putString("needAppHead", Config.GLOBAL_YESNO_NO + "");
                                bundle.putString("name", item.getQuizName());
                                // The target page is titled with the quiz name and hosts
                                // ExamEvaluationFragment; the Bundle goes with it through
                                // CLJumpPage.
                                CLPageInfo clPageInfo = new CLPageInfo(item.getQuizName(), ExamEvaluationFragment.class);

                                CLJumpPage.jump(mContext, clPageInfo, bundle);
                            }
                        }
                    });
                }else{
                    holder.setOnClickListener(R.id.ll_quiz_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ViewUtils.isFastDoubleClick()) {
                                //跳转
                                Bundle bundle = new Bundle();
                                if("140010101".equalsIgnoreCase(item.getQuizType())){
                                    bundle.putString("url", item.getQuizDoTestUrl());
                                }else if("140010104".equalsIgnoreCase(item.getQuizType())){
                                    bundle.putString("url", item.getQuizDoExamUrl());
                                }else if("140010105".equalsIgnoreCase(item.getQuizType())) {
                                    bundle.putString("url", item.getQuizDoAskUrl());
                                }
                                bundle.putString("needAppHead", Config.GLOBAL_YESNO_NO + "");
                                bundle.putString("name", item.getQuizName());
                                CLPageInfo clPageInfo = new CLPageInfo(item.getQuizName(), ExamEvaluationFragment.class);

                                CLJumpPage.jump(mContext, clPageInfo, bundle);
                            }
                        }
                    });
                }
            }else{
                // A not-started quiz shows the badge and start time and hides both counts and
                // their title.
                holder.setVisible(R.id.im_unstart_test, true)
                        .setVisible(R.id.tv_starttime, true)
                        .setVisible(R.id.tv_tested_count, false)
                        .setVisible(R.id.tv_test_count, false)
                        .setVisible(R.id.tv_test_title, false);
                // tv_tested_title is reused to hold the unstart tip here, which is why the started
                // branch resets its text.
                holder.setText(R.id.tv_starttime, formatStringUtils.formatStr(R.string.course_starttime, StringUtils.getBlankStrIfNULL(item.getStartDay())))
                        .setText(R.id.tv_tested_title, R.string.unstart_course_tip);
                holder.setOnClickListener(R.id.ll_quiz_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ViewUtils.isFastDoubleClick()){

                        }
                    }
                });
            }
        }
    }
}
