/*
 * Binds each training class to a list row showing its name, study progress and validity period,
 * and opens that class's course list when the row is tapped. The tap passes the class id and
 * elective sign in a Bundle and uses the class name as the page title.
 */
package tellarex.beiwai.com.linecourseorg.adapter.course;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.bean.TrainClass;
import tellarex.beiwai.com.linecourseorg.ui.fragment.course.MyClassCourseListFragment;
import tellarex.beiwai.com.linecourseorg.utils.FormatStringUtils;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import com.dallevia.www.basiclib.utils.ViewUtils;

/**
 * 选项卡（课程）中班级列表adapter
 *
 */

public class MyClassListAdapter extends CommonAdapter<TrainClass> {

    private FormatStringUtils formatStringUtils;

    public MyClassListAdapter(Context context, int layoutId, List<TrainClass> datas) {
        super(context, layoutId, datas);
        formatStringUtils = new FormatStringUtils(context);
    }

    @Override
    protected void convert(ViewHolder holder, TrainClass trainClass, int position) {
        holder.setText(R.id.tv_class_name, trainClass.getName());
        // The should-learn and studied texts are joined directly and wrapped in full-width
        // brackets.
        holder.setText(R.id.tv_class_require, "（" + new StringBuilder(formatStringUtils.formatStr(R.string.study_require_txt, trainClass.getShouldLearnCnt()))
                .append(formatStringUtils.formatStr(R.string.has_study_txt, trainClass.getStudiedCnt())).toString() + "）");
        // Each time string must contain a space, and only the part before the first space is kept,
        // so "day time" shows as "day". The two parts are joined with the date_to_txt separator.
        String startTime = trainClass.getStartTime().substring(0, trainClass.getStartTime().indexOf(" "));
        String endTime = trainClass.getEndTime().substring(0, trainClass.getEndTime().indexOf(" "));
        holder.setText(R.id.tv_class_date, "班级有效期:" + startTime + mContext.getResources().getString(R.string.date_to_txt) + endTime);
        // Rapid repeat taps are dropped so the course list page is not opened twice; the listener
        // captures this row's trainClass.
        holder.setOnClickListener(R.id.ll_my_class, v -> {
            if (ViewUtils.isFastDoubleClick()) {
                return;
            }
            //跳转页面，进入班级课程列表页面
            Bundle bundle = new Bundle();
            // The receiving fragment reads these keys, so their names must stay in step with it.
            bundle.putString("clazzId", trainClass.getId());
            bundle.putString("electiveSign", trainClass.getElectiveSign());
            PageInfo pageInfo = new PageInfo(trainClass.getName(), MyClassCourseListFragment.class);
            JumpPage.jumpWithEvent(mContext, pageInfo, bundle);
        });
    }
}
