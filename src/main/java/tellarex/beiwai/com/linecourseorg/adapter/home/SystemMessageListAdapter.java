/*
 * Shows system messages as list rows with their content and a formatted display time, and lets the
 * user delete one by long-pressing it. A long press builds a one-item popup, and choosing that
 * item opens a confirmation dialog. Confirming sends the delete through the presenter set by
 * setDeleteSysMsgPresenter, with the current user id and message id.
 */
package tellarex.beiwai.com.linecourseorg.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.ActionItem;
import tellarex.beiwai.com.linecourseorg.bean.NoticeDetailResult;
import tellarex.beiwai.com.linecourseorg.presenter.home.DeleteSysMsgPresenterImpl;
import tellarex.beiwai.com.linecourseorg.utils.FormatMessageTimeUtil;
import tellarex.beiwai.com.linecourseorg.widget.ConfirmDialog;
import tellarex.beiwai.com.linecourseorg.widget.QuickAction;

/**
 * description:  系统消息 adapter
 */

public class SystemMessageListAdapter extends CommonAdapter<NoticeDetailResult> {

    private QuickAction quickAction;//长按弹出删除选项（PopupWindow）
    private DeleteSysMsgPresenterImpl deleteSysMsgPresenter;

    public SystemMessageListAdapter(Context context, int layoutId, List<NoticeDetailResult> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(final ViewHolder viewHolder, final NoticeDetailResult item, int position) {

        if (item != null) {
            // The creation time is parsed as yyyy-MM-dd HH:mm:ss into epoch milliseconds, then
            // formatted for display. A new format object is made on each bind.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The title is set before the date is parsed. A malformed time still shows the content
            // but leaves the date text unchanged, and the exception is only printed.
            try {
                viewHolder.setText(R.id.title, item.getContent())
                        .setText(R.id.tv_sys_msg_date, FormatMessageTimeUtil.getSysMsgTime(sdf.parse(item.getCreateTime()).getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            //消息长按
            viewHolder.setOnLongClickListener(R.id.ll_sys_msg_item, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    buildQuickAction(viewHolder.getView(R.id.ll_sys_msg_item), item);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    /**
     * 构建消息长按弹出删除选项窗口
     * @param view 弹出该View上
     */
    private void buildQuickAction(View view, final NoticeDetailResult item) {
        // A new popup is created for each long press and replaces the stored one.
        quickAction = new QuickAction(mContext, LinearLayout.HORIZONTAL);
        quickAction.addActionItem(new ActionItem(1, mContext.getString(R.string.delete_sys_msg)));
        quickAction.show(view);

        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Only one action is added, so index 0 is the delete entry.
                if (pos == 0) {
                    // The context is cast to FragmentActivity, so the adapter must be built with
                    // one.
                    new ConfirmDialog((FragmentActivity) mContext, R.string.del_confirm_txt) {
                        @Override
                        protected void onPositiveClick() {
                            // If no presenter has been set, confirming does nothing.
                            if (deleteSysMsgPresenter != null && item != null) {
                               deleteSysMsgPresenter.deletSysMsg(BFClassApp.getUserId_2(), item.getId());
                            }
                        }

                        @Override
                        protected void onNegativeClick() {
                        }
                    }.show();
                }
            }
        });
    }

    /**
     * 设置删除系统消息的 presenter
     */
    public void setDeleteSysMsgPresenter(DeleteSysMsgPresenterImpl deleteSysMsgPresenter) {
        this.deleteSysMsgPresenter = deleteSysMsgPresenter;
    }

    /**
     * Returns the popup from the latest long press. It is null if no long press has happened yet
     * or if setQuickAction cleared it.
     */
    public QuickAction getQuickAction() {
        return quickAction;
    }

    public void setQuickAction(QuickAction quickAction) {
        this.quickAction = quickAction;
    }
}
