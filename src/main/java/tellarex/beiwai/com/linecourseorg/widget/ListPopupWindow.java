/*
 * Popup that shows a ListView of transfer-class entries, full width and as tall as its content.
 * The adapter works on the same datas list the window owns, so setDatas edits that list in place
 * and then notifies the adapter. A tap on a row is handled inside the adapter, with the presenter
 * passed to the constructor.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.mine.TransferClazzAdapter;
import tellarex.beiwai.com.linecourseorg.bean.TransferClazzListBean;
import tellarex.beiwai.com.linecourseorg.presenter.mine.ApplyTransferPresenterImpl;

/**
 * 申请转班时选择培训班的下拉列表。点选一项由 TransferClazzAdapter 交给 presenter，
 * 页面收到选中结果后关闭本窗口。
 */
public class ListPopupWindow extends PopupWindow {

    /**
     * Handed to the adapter by reference, which is why setDatas clears and refills this list
     * instead of replacing it.
     */
    private final List<TransferClazzListBean> datas = new ArrayList<>();
    private final TransferClazzAdapter adapter;

    public ListPopupWindow(Activity activity, ApplyTransferPresenterImpl applyTransferPresenter) {
        super(activity);
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        adapter = new TransferClazzAdapter(activity, R.layout.item_transfer_clazz, datas, applyTransferPresenter);
        listView.setAdapter(adapter);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set, even a transparent one, so that the focusable and outside-touch
        // settings below can dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * 替换列表数据；null 视为没有可选的培训班
     */
    public void setDatas(List<TransferClazzListBean> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }
}
