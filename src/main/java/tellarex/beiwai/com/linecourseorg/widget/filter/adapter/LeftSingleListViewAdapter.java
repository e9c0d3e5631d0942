/*
 * Binds each YearMonthCourse to a list row by filling the tv_left_item text view with the item's
 * name, while CommonAdapter handles inflating and reusing rows.
 */
package tellarex.beiwai.com.linecourseorg.widget.filter.adapter;

import android.content.Context;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.YearMonthCourse;

public class LeftSingleListViewAdapter extends CommonAdapter<YearMonthCourse> {

    public LeftSingleListViewAdapter(Context context, int layoutId, List<YearMonthCourse> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, YearMonthCourse item, int position) {
        // Only the name is shown, and no selection state is drawn on the row here.
        holder.setText(R.id.tv_left_item,item.getName());
    }
}
