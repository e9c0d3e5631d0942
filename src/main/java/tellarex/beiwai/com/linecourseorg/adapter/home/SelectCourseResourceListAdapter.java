/*
 * Lists course resources; each row shows the resource name joined to its file type with a dot and
 * hides the download icon.
 */
package tellarex.beiwai.com.linecourseorg.adapter.home;

import android.content.Context;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.CourseResource;

/**
 * @描述：创建课程资源列表的adapter，显示课程资源列表
 */

public class SelectCourseResourceListAdapter extends CommonAdapter<CourseResource> {
    public SelectCourseResourceListAdapter(Context context, int layoutId, List<CourseResource> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CourseResource item, int position) {
        // For example, name lesson1 with type pdf shows lesson1.pdf; a null part shows as the text
        // null.
        holder.setText(R.id.id_item_text, item.getResourceName() + "." + item.getFileType())
              .setVisible(R.id.iv_download_data, false);
    }
}
