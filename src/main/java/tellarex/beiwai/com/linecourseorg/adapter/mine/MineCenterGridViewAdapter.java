/*
 * Fills a grid of personal-centre entries from MineCenterItemModel items through the library
 * CommonAdapter.
 */
package tellarex.beiwai.com.linecourseorg.adapter.mine;

import android.content.Context;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.MineCenterItemModel;

public class MineCenterGridViewAdapter extends CommonAdapter<MineCenterItemModel> {
    public MineCenterGridViewAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MineCenterItemModel mineCenterItemModel, int position) {
        // Each cell only gets a background: the item's getPic value is used as a resource id for
        // the iv_item view. No text or tap is bound here.
        holder.setBackgroundRes(R.id.iv_item,mineCenterItemModel.getPic());
    }
}
