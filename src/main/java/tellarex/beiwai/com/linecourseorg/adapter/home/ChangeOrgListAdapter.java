/*
 * Lists organisations as single-choice rows. Tapping a row clears the check flag on every item in
 * the adapter's data, sets it on the tapped item and redraws the list. After a tap, exactly one
 * row shows the tick.
 */
package tellarex.beiwai.com.linecourseorg.adapter.home;

import android.content.Context;
import android.view.View;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.LoginUserModel;

public class ChangeOrgListAdapter extends CommonAdapter<LoginUserModel.ItemBean> {
    public ChangeOrgListAdapter(Context context, int layoutId, List<LoginUserModel.ItemBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, LoginUserModel.ItemBean item, int position) {
        holder.setText(R.id.tv_orgname, item.getOrgName()).setOnClickListener(R.id.rl_org_item,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDatas();
                item.setCheck(true);
                notifyDataSetChanged();
            }
        });
        // The tick follows the item's flag, not the view, so it stays correct when rows are
        // recycled.
        if (item.isCheck()) {
            holder.setVisible(R.id.iv_checked, true);
        } else {
            holder.setVisible(R.id.iv_checked, false);
        }
    }

    /**
     * Walks mDatas, the superclass's list, so it also clears flags on items that are off screen.
     */
    private void resetDatas(){
        for (LoginUserModel.ItemBean itemBean : mDatas){
            itemBean.setCheck(false);
        }
    }
}
