/*
 * Binds each notice in the list to a row by writing its title and its app-facing creation time
 * into two text views. The base adapter supplies the inflated row and its holder.
 */
package tellarex.beiwai.com.linecourseorg.adapter.home;

import android.content.Context;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.NoticeDetailResult;

public class RollingAdapter extends CommonAdapter<NoticeDetailResult> {
    public RollingAdapter(Context context, int layoutId, List<NoticeDetailResult> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, NoticeDetailResult item, int position) {
        // Uses the app-specific creation time field for display.
        holder.setText(R.id.notice_title, item.getTitle())
                .setText(R.id.notice_time, item.getCreateTimeApp());
    }
}
