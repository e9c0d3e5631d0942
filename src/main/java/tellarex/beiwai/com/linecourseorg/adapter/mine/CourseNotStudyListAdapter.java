/*
 * Binds one not-yet-finished course archive row. It shows the name, a tap that opens
 * CourseNotStudyDetailFragment titled with the course name, and a circular progress with percent
 * text. The progress string is read on a 0 to 100 scale.
 */
package tellarex.beiwai.com.linecourseorg.adapter.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.liulishuo.magicprogresswidget.MagicProgressCircle;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.CourseArchives;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.ui.fragment.mine.CourseNotStudyDetailFragment;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import com.dallevia.www.basiclib.utils.ViewUtils;

public class CourseNotStudyListAdapter extends CommonAdapter<CourseArchives> {

    public CourseNotStudyListAdapter(Context context, int layoutId, List<CourseArchives> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder h, CourseArchives courseArchives, int position) {
        h.setText(R.id.tv_course_name, courseArchives.getName())
                .setOnClickListener(R.id.rl_not_study_item, v -> {
                    if (ViewUtils.isFastDoubleClick()) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("courseCode", courseArchives.getCode());
                    bundle.putString("courseId", courseArchives.getId());
                    // trainingIdKey and clazzId both carry the same class id from the archive.
                    bundle.putString("trainingIdKey", courseArchives.getClazzId());
                    bundle.putString("courseName", courseArchives.getName());
                    bundle.putString("clazzId", courseArchives.getClazzId());
                    bundle.putString("progress", courseArchives.getProgress());

                    JumpPage.jump(mContext, new PageInfo(courseArchives.getName(), CourseNotStudyDetailFragment.class), bundle);

                });


        MagicProgressCircle mpc = (MagicProgressCircle) h.getView(R.id.mpc_progress);
        TextView tvProgress = (TextView) h.getView(R.id.tv_prcent);
        // Null or empty progress shows 0% without parsing.
        if (TextUtils.isEmpty(courseArchives.getProgress())) {
            mpc.setSmoothPercent(0, 300);
            tvProgress.setText("0%");
        } else {
            // Converts the percent text to a fraction for the circle: "45" gives 0.45 while the
            // label shows "45%"; text that is not a number makes parseFloat throw
            // NumberFormatException.
            float correctProgress = Float.parseFloat(courseArchives.getProgress()) / 100f;
            mpc.setSmoothPercent(correctProgress, 300);
            tvProgress.setText(courseArchives.getProgress() + "%");
        }
    }
}
