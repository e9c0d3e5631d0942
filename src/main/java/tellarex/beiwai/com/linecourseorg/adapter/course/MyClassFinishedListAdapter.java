/*
 * Binds each finished training class to a list row, showing its name, a bracketed requirement line
 * built from the should-learn and studied counts, and its validity period.
 */
package tellarex.beiwai.com.linecourseorg.adapter.course;

import android.content.Context;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.TrainClass;
import tellarex.beiwai.com.linecourseorg.utils.FormatStringUtils;

/**
 * 选项卡（课程）中已完成班级的adapter
 *
 */

public class MyClassFinishedListAdapter extends CommonAdapter<TrainClass> {

    private FormatStringUtils formatStringUtils;

    public MyClassFinishedListAdapter(Context context, int layoutId, List<TrainClass> datas) {
        super(context, layoutId, datas);
        formatStringUtils = new FormatStringUtils(context);
    }

    @Override
    protected void convert(ViewHolder holder, TrainClass trainClass, int position) {
        holder.setText(R.id.tv_class_name, trainClass.getName());
        // The two formatted strings are joined with no separator and wrapped in full-width
        // brackets.
        holder.setText(R.id.tv_class_require, "（" + new StringBuilder(formatStringUtils.formatStr(R.string.study_require_txt, trainClass.getShouldLearnCnt()))
                .append(formatStringUtils.formatStr(R.string.has_study_txt, trainClass.getStudiedCnt())).toString() + "）");
        // Each time string must contain a space; only the text before the first space is shown, so
        // "day time" becomes "day".
        String startTime = trainClass.getStartTime().substring(0, trainClass.getStartTime().indexOf(" "));
        String endTime = trainClass.getEndTime().substring(0, trainClass.getEndTime().indexOf(" "));
        holder.setText(R.id.tv_class_date, "班级有效期:" + startTime + mContext.getResources().getString(R.string.to_txt) + endTime);
    }
}
