/*
 * Lists class-transfer requests. Each row is titled with its short creation time in brackets
 * followed by "转班申请", and shows its status text in a colour chosen by status. Tapping a row opens
 * TransferDetailFragment with the request id through JumpPage.jumpWithEvent.
 */
package tellarex.beiwai.com.linecourseorg.adapter.mine;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.bean.TransferListBean;
import tellarex.beiwai.com.linecourseorg.ui.fragment.mine.TransferDetailFragment;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import com.dallevia.www.basiclib.utils.ViewUtils;

public class TransferListAdapter extends CommonAdapter<TransferListBean> {
    public TransferListAdapter(Context context, int layoutId, List<TransferListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final TransferListBean bean, int position) {
        // A switch on a String calls hashCode on it, so a null status throws NullPointerException.
        // "不同意" and any unrecognised status share the same grey colour.
        switch (bean.getStatus()) {
            case "同意":
                holder.setTextColor(R.id.tv_status, Color.parseColor("#1acb40"));
                break;
            case "待处理":
                holder.setTextColor(R.id.tv_status, Color.parseColor("#ff8941"));
                break;
            case "不同意":
                holder.setTextColor(R.id.tv_status, Color.parseColor("#acacab"));
                break;
            default:
                holder.setTextColor(R.id.tv_status, Color.parseColor("#acacab"));
                break;
        }

        holder.setText(R.id.tv_name, "【" + bean.getCreateTimeShort() + "】转班申请")
                .setText(R.id.tv_status, bean.getStatus())
                .setOnClickListener(R.id.lin_item, v -> {
                    // Taps for which ViewUtils.isFastDoubleClick returns true are dropped before
                    // anything is built.
                    if (ViewUtils.isFastDoubleClick()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The detail page receives only the request id, under the key "transferId".
                    bundle.putString("transferId", bean.getId());
                    // The bracketed title is built the same way as the row text, so the detail
                    // page title matches the row that was tapped.
                    JumpPage.jumpWithEvent(mContext, new PageInfo("【" + bean.getCreateTimeShort() + "】转班申请",
                            TransferDetailFragment.class), bundle);

                });
    }
}
