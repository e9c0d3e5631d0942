/*
 * Binds shared resources to list rows and opens the resource detail page when a row is tapped.
 * Each row shows the title, creation time, attachment count, department type and detail text. The
 * click handler captures the row's own item, so a tap passes that item's id.
 */
package tellarex.beiwai.com.linecourseorg.adapter.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.bean.SharedResource;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.DetailsShareResourceFragment;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;

/**
 * description: 共享资源列表adapter
 */
public class SharedResourceAdapter extends CommonAdapter<SharedResource> {
    public SharedResourceAdapter(Context context, int layoutId, List<SharedResource> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final SharedResource item, int position) {
        // Null items get no text and no click handler.
        if (item != null) {
            // The attachment count is turned into a String before display.
            holder.setText(R.id.txt_title, item.getTitle())
                    .setText(R.id.txt_time, item.getCreateTime())
                    .setText(R.id.txt_count, String.valueOf(item.getAttachCount()))
                    .setText(R.id.txt_status, "[" + item.getDepartmentType() + "]")
                    .setText(R.id.txt_detail, item.getDetail());

            holder.setOnClickListener(R.id.raly_share_resource, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转资源详情页面
                    Bundle bundle = new Bundle();
                    // Only the resource id is passed to the detail page, which gets a fixed title.
                    bundle.putString("datumId", item.getId());
                    JumpPage.jump(mContext, new PageInfo("资源详情", DetailsShareResourceFragment.class), bundle);
                }
            });
        }
    }
}
