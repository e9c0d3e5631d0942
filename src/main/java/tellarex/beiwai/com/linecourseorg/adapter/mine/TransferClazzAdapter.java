/*
 * Shows a single-choice list of classes to transfer into. Each row's look comes from its bean's
 * checked flag. A tap moves the check to that row through changeStyle, then reports the chosen
 * class id and name to ApplyTransferPresenterImpl.
 */
package tellarex.beiwai.com.linecourseorg.adapter.mine;

import android.content.Context;
import android.graphics.Color;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.TransferClazzListBean;
import tellarex.beiwai.com.linecourseorg.presenter.mine.ApplyTransferPresenterImpl;

public class TransferClazzAdapter extends CommonAdapter<TransferClazzListBean> {
    private ApplyTransferPresenterImpl applyTransferPresenter;

    public TransferClazzAdapter(Context context, int layoutId, List<TransferClazzListBean> datas, ApplyTransferPresenterImpl applyTransferPresenter) {
        super(context, layoutId, datas);
        this.applyTransferPresenter = applyTransferPresenter;
    }

    @Override
    protected void convert(ViewHolder holder, final TransferClazzListBean bean, int position) {
        // Checked rows get orange text and a visible icon; all other rows get grey text and a
        // hidden icon. Both states are set on every bind, so a row last shown as checked is reset
        // correctly.
        if (bean.isChecked()) {
            holder.setTextColor(R.id.tv_clazz_name, Color.parseColor("#ff8941"))
                    .setVisible(R.id.img_icon, true);
        } else {
            holder.setTextColor(R.id.tv_clazz_name, Color.parseColor("#acacab"))
                    .setVisible(R.id.img_icon, false);
        }

        holder.setText(R.id.tv_clazz_name, bean.getName())
                .setOnClickListener(R.id.ll_clazz, view -> {
                    changeStyle(bean);
                    // When the presenter is null, a tap only moves the highlight.
                    if (null != applyTransferPresenter) {
                        applyTransferPresenter.showCheckedClazzName(bean.getId(), bean.getName());
                    }
                });
    }

    /**
     * Leaves only the given bean checked: every item in mDatas is cleared, the given bean is set,
     * and the whole list is bound again. For example, with three classes and the first checked,
     * tapping the third leaves only the third checked.
     */
    public void changeStyle(TransferClazzListBean bean) {
        for (TransferClazzListBean b : mDatas) {
            b.setChecked(false);
        }
        bean.setChecked(true);
        notifyDataSetChanged();
    }
}
