/*
 * Lists the options of the player's more popup, colouring the row at checkedPosition with the
 * checked colour and every other row white.
 */
package tellarex.beiwai.com.linecourseorg.adapter.course;

import android.content.Context;
import android.graphics.Color;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import com.dallevia.www.basiclib.bean.SwitchVideoModel;

/**
 * 学习平台播放页面更多里的功能pop的adapter
 *
 */

public class PopAdapter extends CommonAdapter<SwitchVideoModel> {

    /**
     * Defaults to 0, so the first row is highlighted until setCheckedPosition is called.
     */
    int checkedPosition;

    public PopAdapter(Context context, int layoutId, List<SwitchVideoModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SwitchVideoModel o, int position) {
        // A null item leaves the row as it was previously bound.
        if (o != null) {
            holder.setText(R.id.tv_definition, o.getName());
            if (checkedPosition == position) {
                holder.setTextColor(R.id.tv_definition, mContext.getResources().getColor(R.color.rb_text_check));
            } else {
                holder.setTextColor(R.id.tv_definition, Color.WHITE);
            }
        }
    }

    /**
     * Only stores the index; rows change colour the next time they are bound.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }
}
