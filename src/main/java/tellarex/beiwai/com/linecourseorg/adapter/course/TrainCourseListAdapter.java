/*
 * Binds each TrainCourse to one of two layouts in the same item view, a course row or a quiz row,
 * by switching their visibility. convert reads getCourseOrQuiz. An empty value or "course" (any
 * case) shows the course row, "quiz" shows the quiz row, and any other value leaves the row as it
 * was. Started items get live data and a click handler that opens a screen. Unstarted items show a
 * start date and a handler that only absorbs taps. The rounded-image transform and the string
 * formatter are built once in the constructor and shared by all rows.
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
import tellarex.beiwai.com.linecourseorg.bean.TrainCourse;
import tellarex.beiwai.com.linecourseorg.constant.Config;
import tellarex.beiwai.com.linecourseorg.utils.FormatStringUtils;
import tellarex.beiwai.com.linecourseorg.utils.StringUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import tellarex.beiwai.com.linecourseorg.widget.GlideRoundTransform;

public class TrainCourseListAdapter extends CommonAdapter<TrainCourse> {
    /**
     * Rounded-corner transform passed to setImageUrl for every course logo; one instance serves
     * all rows.
     */
    private GlideRoundTransform transform;
    private FormatStringUtils formatStringUtils;
    public TrainCourseListAdapter(Context context, int layoutId, List<TrainCourse> datas) {
        super(context, layoutId, datas);
        transform = new GlideRoundTransform(mContext);
        formatStringUtils = new FormatStringUtils(context);
    }

    @Override
    protected void convert(ViewHolder holder, final TrainCourse item, int position) {
        // The course branch is the else, so a null or empty type also counts as a course. Only
        // "quiz", case ignored, reaches the quiz layout. For example, "Exam" passes this test but
        // fails the next one, so nothing in the row is changed.
        if(!TextUtils.isEmpty(item.getCourseOrQuiz()) && !item.getCourseOrQuiz().equalsIgnoreCase("course")){
            if(item.getCourseOrQuiz().equalsIgnoreCase("quiz")){
                holder.setVisible(R.id.ll_course_item,false);
                holder.setVisible(R.id.ll_quiz_item,true);
                holder.setText(R.id.tv_test_name,item.getQuizName());
                // A started quiz hides the not-started image and the start time and shows the
                // tested and total counts. tv_tested_title is relabelled here because the
                // unstarted branch writes a tip into the same view.
                if(item.isStarted()){
                    holder.setVisible(R.id.im_unstart_test,false).setVisible(R.id.tv_starttime,false)
                            .setVisible(R.id.tv_tested_count,true).setVisible(R.id.tv_test_count,true)
                            .setVisible(R.id.tv_test_title,true).setText(R.id.tv_tested_title,"已测次数:");
                    holder.setText(R.id.tv_tested_count,item.getQuizCountFinish()+"");
                    holder.setText(R.id.tv_test_count,item.getQuizCountTotal()+"");
                    // Both branches of this test install the same handler, so the quiz type does
                    // not change tap behaviour here. The type is checked again inside the handler
                    // to pick the URL.
                    if("140010104".equalsIgnoreCase(item.getQuizType())){
                        holder.setOnClickListener(R.id.ll_quiz_item, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Returns at once when ViewUtils reports a repeat tap too soon
                                // after the last one, so one tap opens only one page.
                                if (ViewUtils.isFastDoubleClick()) {
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                // Picks the address by quiz type code: 140010101 uses the test
                                // URL, 140010104 the exam URL and 140010105 the ask URL. Any other
                                // code leaves "url" out of the bundle.
                                if ("140010101".equalsIgnoreCase(item.getQuizType())) {
                                    bundle.putString("url", item.getQuizDoTestUrl());
                                } else if ("140010104".equalsIgnoreCase(item.getQuizType())) {
                                    bundle.putString("url", item.getQuizDoExamUrl());
                                } else if ("140010105".equalsIgnoreCase(item.getQuizType())) {
                                    bundle.putString("url", item.getQuizDoAskUrl());
                                }
                                // needAppHead is sent as the text form of Config.GLOBAL_YESNO_NO.
                                // The quiz name goes both into the bundle and into the CLPageInfo
                                // title.
                                bundle.putString("needAppHead", Config.GLOBAL_YESNO_NO+"");
                                bundle.putString("name",item.getQuizName());
                                CLJumpPage.jump(mContext, new CLPageInfo(item.getQuizName(), ExamEvaluationFragment.class),bundle);
                            }
                        });
                    }else{
                        holder.setOnClickListener(R.id.ll_quiz_item, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ViewUtils.isFastDoubleClick()) {
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                if ("140010101".equalsIgnoreCase(item.getQuizType())) {
                                    bundle.putString("url", item.getQuizDoTestUrl());
                                } else if ("140010104".equalsIgnoreCase(item.getQuizType())) {
                                    bundle.putString("url", item.getQuizDoExamUrl());
                                } else if ("140010105".equalsIgnoreCase(item.getQuizType())) {
                                    bundle.putString("url", item.getQuizDoAskUrl());
                                }
                                bundle.putString("needAppHead", Config.GLOBAL_YESNO_NO+"");
                                bundle.putString("name",item.getQuizName());
                                CLJumpPage.jump(mContext, new CLPageInfo(item.getQuizName(), ExamEvaluationFragment.class),bundle);
                            }
                        });
                    }
                }else{
                    // An unstarted quiz hides both counts and shows the not-started image and the
                    // start time instead.
                    holder.setVisible(R.id.im_unstart_test,true).setVisible(R.id.tv_starttime,true)
                            .setVisible(R.id.tv_tested_count,false).setVisible(R.id.tv_test_count,false)
                            .setVisible(R.id.tv_test_title,false);
                    // getBlankStrIfNULL turns a missing start day into a blank before it fills
                    // course_starttime. tv_tested_title now carries the unstarted tip.
                    holder.setText(R.id.tv_starttime,formatStringUtils.formatStr(R.string.course_starttime,StringUtils.getBlankStrIfNULL(item.getStartDay())))
                            .setText(R.id.tv_tested_title,R.string.unstart_course_tip);
                    // This replaces any handler the recycled row had from a started quiz. It runs
                    // only the double-click check and opens nothing.
                    holder.setOnClickListener(R.id.ll_quiz_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ViewUtils.isFastDoubleClick()) {
                                return;
                            }
                        }
                    });
                }
            }
        }else{
            holder.setVisible(R.id.ll_course_item,true);
            holder.setVisible(R.id.ll_quiz_item,false);
            // An unstarted course shows its name, logo and start date, swaps the progress circle
            // for the not-started image, and puts the unstarted tip in txt_last_day.
            if(!item.isStarted()){
                holder.setText(R.id.txt_first, item.getCourseName()).
                        setImageUrl(R.id.img_big, item.getCourseLogo(), transform);
                holder.setVisible(R.id.mpc_progress,false).setVisible(R.id.im_unstart_class,true).setVisible(R.id.txt_last_day,true);
                holder.setText(R.id.tv_num,formatStringUtils.formatStr(R.string.course_starttime,StringUtils.getBlankStrIfNULL(item.getStartDay()))).
                        setText(R.id.txt_last_day,R.string.unstart_course_tip);
                // Replaces any earlier handler on ll_traincourse; taps are absorbed without
                // opening the course.
                holder.setOnClickListener(R.id.ll_traincourse, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ViewUtils.isFastDoubleClick()) {
                            return;
                        }
                    }
                });


            }else{
                // For a started course, tv_num holds the course_num text and txt_last_day the
                // remain_days text. Each is filled with a blank when its value is null.
                holder.setVisible(R.id.mpc_progress,true).setVisible(R.id.im_unstart_class,false).setVisible(R.id.txt_last_day,true);
                holder.setText(R.id.txt_first, item.getCourseName()).
                        setText(R.id.tv_num,formatStringUtils.formatStr(R.string.course_num, StringUtils.getBlankStrIfNULL(item.getCourseDuration()))).
                        setText(R.id.txt_last_day, formatStringUtils.formatStr(R.string.remain_days, StringUtils.getBlankStrIfNULL(item.getRemainDays())));
                // Tapping a started course opens CourseLearningActivity with the item's fields as
                // extras. The class id is sent under both trainingIdKey and clazzId.
                holder.setImageUrl(R.id.img_big, item.getCourseLogo(), transform).
                        setOnClickListener(R.id.ll_traincourse, v -> {
                            //防止立即点击
                            if (ViewUtils.isFastDoubleClick()) {
                                return;
                            }
                            Intent intent = new Intent(mContext, CourseLearningActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("courseCode", item.getCourseCode());
                            bundle.putString("courseId",item.getId());
                            bundle.putString("trainingIdKey", item.getClazzId());
                            bundle.putString("coursename", item.getCourseName());
                            bundle.putString("courseimg", item.getCourseLogo());
                            bundle.putString("courseEndDate", item.getEndTime());
                            bundle.putString("essence", item.getEssence());
                            bundle.putString("learnerCourseId", item.getLearnerCourseId());
                            bundle.putString("clazzId",item.getClazzId());
                            bundle.putParcelableArrayList("videoDefinition", item.getVideoDefinition());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        });
                MagicProgressCircle magicProgressCircle =  holder.getView(R.id.mpc_progress);
                TextView tvPercent = holder.getView(R.id.tv_prcent);
                // Pace is a percent from 0 to 100. For example, "45" sets the circle to 0.45 over
                // a duration of 300 and the label to "45%". An empty value shows 0%, and a
                // non-numeric one makes Float.parseFloat throw.
                if(TextUtils.isEmpty(item.getAmountPace())){
                    magicProgressCircle.setSmoothPercent(0.0f,300);
                    tvPercent.setText("0%");
                }else{
                    magicProgressCircle.setSmoothPercent(Float.parseFloat(item.getAmountPace())/100,300);
                    tvPercent.setText(item.getAmountPace()+"%");
                }
                // Course property 180070001 selects the bx icon; any other value selects the xx
                // icon.
                if(item.getCourseProperty() == 180070001){
                    holder.setImageResource(R.id.iv_course_property,R.mipmap.bx);
                }else{
                    holder.setImageResource(R.id.iv_course_property,R.mipmap.xx);
                }
            }

        }
    }
}
