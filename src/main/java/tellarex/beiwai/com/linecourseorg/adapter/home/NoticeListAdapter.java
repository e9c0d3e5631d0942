/*
 * Binds notice items to rows showing the title and a formatted creation time. Read and unread
 * notices get different colours. A tap opens NoticeDetailFragment with the notice id.
 */
package tellarex.beiwai.com.linecourseorg.adapter.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.NoticeDetailResult;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.constant.Config;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.NoticeDetailFragment;
import tellarex.beiwai.com.linecourseorg.utils.FormatMessageTimeUtil;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import com.dallevia.www.basiclib.utils.ViewUtils;

public class NoticeListAdapter extends CommonAdapter<NoticeDetailResult> {
    private Context context;
    public NoticeListAdapter(Context context, int layoutId, List<NoticeDetailResult> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, final NoticeDetailResult item, int position) {
        if (item != null) {
            // Expects the creation time as year-month-day followed by hours:minutes:seconds. The
            // parsed milliseconds go to FormatMessageTimeUtil.getSysMsgTime for display.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = simpleDateFormat.parse(item.getCreateTime());
                // The title is set inside the try. If parsing fails, neither the title nor the
                // date is written, and only the stack trace is printed.
                holder.setText(R.id.title, item.getTitle())
                        .setText(R.id.date, FormatMessageTimeUtil.getSysMsgTime(date.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // isRead is compared, case ignored, with the text form of Config.GLOBAL_YESNO_YES. A
            // match gives both views the finished colour; anything else gets the new-notice
            // colours.
            if (item.getIsRead().equalsIgnoreCase(String.valueOf(Config.GLOBAL_YESNO_YES))) {
                holder.setTextColorRes(R.id.title, R.color.task_finished_text_color)
                .setTextColorRes(R.id.date,R.color.task_finished_text_color);
            } else {
                holder.setTextColorRes(R.id.title, R.color.notice_detail_new_title_txt_color)
                .setTextColorRes(R.id.date,R.color.notice_detail_new_date_txt_color);
            }
            holder.setOnClickListener(R.id.notice_item_ly, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips the tap when ViewUtils reports it as a fast repeat.
                    if (ViewUtils.isFastDoubleClick()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // NoticeDetailFragment receives only the notice id, under noticeIdKey. The
                    // page title comes from tab_notice_text.
                    bundle.putString("noticeIdKey", item.getId());
                    JumpPage.jump(mContext, new PageInfo(R.string.tab_notice_text, NoticeDetailFragment.class), bundle);
                }
            });
        }
    }

}
