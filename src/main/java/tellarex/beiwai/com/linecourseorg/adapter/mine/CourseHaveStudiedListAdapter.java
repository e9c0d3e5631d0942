/*
 * Binds one studied-course archive row: course name, duration and score, each falling back to the
 * text "无" when missing. A remark area shows either that placeholder or a link that opens the
 * remark in ShowRemarkDialog.
 */
package tellarex.beiwai.com.linecourseorg.adapter.mine;

import android.content.Context;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.CourseArchives;
import com.dallevia.www.basiclib.utils.ViewUtils;
import tellarex.beiwai.com.linecourseorg.widget.ShowRemarkDialog;

public class CourseHaveStudiedListAdapter extends CommonAdapter<CourseArchives> {

    private Context ctx;

    public CourseHaveStudiedListAdapter(Context context, int layoutId, List<CourseArchives> datas) {
        super(context, layoutId, datas);
        this.ctx = context;
    }

    @Override
    protected void convert(ViewHolder holder, CourseArchives courseArchives, int position) {
        holder.setText(R.id.tv_course_name, courseArchives.getName());

        // Null and empty both count as missing, for duration here and score below.
        if (courseArchives.getCourseDuration() != null && !courseArchives.getCourseDuration().isEmpty()) {
            holder.setText(R.id.tv_study_hour, courseArchives.getCourseDuration());
        } else {
            holder.setText(R.id.tv_study_hour, "无");
        }

        if (courseArchives.getCourseScore() != null && !courseArchives.getCourseScore().isEmpty()) {
            holder.setText(R.id.tv_scroe, courseArchives.getCourseScore());
        } else {
            holder.setText(R.id.tv_scroe, "无");
        }

        // This score-based setup is overwritten by the remark check that follows, which sets the
        // same three views in both of its branches and so decides their final state.
        if (courseArchives.getCourseScore() == null || courseArchives.getCourseScore().isEmpty()) {
            holder.setVisible(R.id.tv_comment_title, true)
                    .setVisible(R.id.tv_comment, true)
                    .setText(R.id.tv_comment,"无")
                    .setVisible(R.id.tv_look_comment, false);

        }

        // A non-empty remark swaps the placeholder for the link.
        if (courseArchives.getRemark()!=null && !courseArchives.getRemark().isEmpty()) {
            holder.setVisible(R.id.tv_comment_title, false)
                    .setVisible(R.id.tv_comment, false)
                    .setVisible(R.id.tv_look_comment,true);

            holder.setOnClickListener(R.id.tv_look_comment, v -> {
                // Ignores a tap that ViewUtils reports as too soon after the last one, so a quick
                // double tap does not open two dialogs.
                if (ViewUtils.isFastDoubleClick()) return;
                new ShowRemarkDialog(ctx,courseArchives.getRemark());
            });
        } else {
            // no remark: show the placeholder text instead of the "look" link
            holder.setVisible(R.id.tv_comment_title, true)
                    .setVisible(R.id.tv_comment, true)
                    .setText(R.id.tv_comment,"无")
                    .setVisible(R.id.tv_look_comment, false);
        }
    }

}
