/*
 * Binds finished or expired training items to a row with a course card and a quiz card. Course
 * rows get the name, the total duration, a fixed expired label, the logo, a progress circle and a
 * property icon. Quiz rows get only the quiz name. No click handlers are attached, so these rows
 * are display only.
 */
package tellarex.beiwai.com.linecourseorg.adapter.course;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.liulishuo.magicprogresswidget.MagicProgressCircle;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.TrainCourse;
import tellarex.beiwai.com.linecourseorg.utils.FormatStringUtils;
import tellarex.beiwai.com.linecourseorg.utils.StringUtils;
import tellarex.beiwai.com.linecourseorg.widget.GlideRoundTransform;

public class TrainCourseFinishListAdapter extends CommonAdapter<TrainCourse> {
    /**
     * Built in a field initializer, which runs after the super constructor has stored mContext.
     */
    private GlideRoundTransform transform = new GlideRoundTransform(mContext);
    private FormatStringUtils formatStringUtils;

    public TrainCourseFinishListAdapter(Context context, int layoutId, List<TrainCourse> datas) {
        super(context, layoutId, datas);
        formatStringUtils = new FormatStringUtils(context);
    }

    @Override
    protected void convert(ViewHolder holder, final TrainCourse item, int position) {
        // An empty or null type counts as a course; the emptiness check guards the
        // equalsIgnoreCase call.
        if(TextUtils.isEmpty(item.getCourseOrQuiz()) || item.getCourseOrQuiz().equalsIgnoreCase("course")) {
            holder.setVisible(R.id.ll_course_item, true);
            holder.setVisible(R.id.ll_quiz_item, false);
            holder.setText(R.id.txt_first, item.getCourseName())
            .setText(R.id.tv_num, formatStringUtils.formatStr(R.string.course_num, StringUtils.getBlankStrIfNULL(item.getCourseDuration()))) //总时长
            .setText(R.id.txt_last_day, "已过期")
            .setImageUrl(R.id.img_big, item.getCourseLogo(), transform);

            MagicProgressCircle progressCircle = holder.getView(R.id.mpc_progress);
            TextView tv_prcent = holder.getView(R.id.tv_prcent);
            // An empty or null pace shows 0 and "0%"; otherwise the pace must be a numeric string.
            // For example, "80" sets the circle to 0.8 over 300 ms and the label to "80%".
            if(TextUtils.isEmpty(item.getAmountPace())){
                progressCircle.setSmoothPercent(0, 300);
                tv_prcent.setText("0%");
            }else{
                progressCircle.setSmoothPercent(Float.parseFloat(item.getAmountPace()) / 100, 300);
                tv_prcent.setText(item.getAmountPace() + "%");
            }
            // Only 180070001 selects the bx icon; every other value shows xx.
            if (item.getCourseProperty() == 180070001) {
                holder.setImageResource(R.id.iv_course_property, R.mipmap.bx);
            } else {
                holder.setImageResource(R.id.iv_course_property, R.mipmap.xx);
            }
        }else if(item.getCourseOrQuiz().equalsIgnoreCase("quiz")){
            // Both card visibilities are set because a reused row may last have shown the course
            // card.
            holder.setVisible(R.id.ll_course_item, false);
            holder.setVisible(R.id.ll_quiz_item, true);
            holder.setText(R.id.tv_test_name, item.getQuizName());
        }
    }
}
