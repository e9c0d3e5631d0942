/*
 * Shows a drop-down list of SwitchVideoModel entries in a PopupWindow below an anchor view, and
 * the adapter marks one entry as checked. A tap on an entry first passes its position to the
 * registered listener and then closes the menu, so listeners see the tap while the window is still
 * showing. The caller owns the checked state and pushes it in through setCheckedPosition.
 */
package com.dallevia.www.basiclib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.SwitchVideoModel;
import com.dallevia.www.basiclib.utils.ViewUtils;
import com.dallevia.www.courselearning.adapter.PopAdapter;

import java.util.List;

public class PopMenu implements AdapterView.OnItemClickListener {

    private Context context;
    private PopupWindow popupWindow;
    private ListView listView;
    private PopAdapter popAdapter;
    private OnItemClickListener listener;
    List<SwitchVideoModel> mUrlList;


    /**
     * Only the adapter's checked index changes. The list is redrawn so the mark moves even while
     * the menu is on screen.
     */
    public void setCheckedPosition(int position) {
        popAdapter.setCheckedPosition(position);
        popAdapter.notifyDataSetChanged();
    }

    /**
     * height becomes the window's height, while its width comes from the popmenu_width dimension.
     * The caller's list is kept by reference in mUrlList.
     */
    public PopMenu(Context context, int itemResID, int height, List<SwitchVideoModel> mutUrlList) {
        this.context = context;
        this.mUrlList = mutUrlList;
        RelativeLayout viewContainer = new RelativeLayout(context);
        popAdapter = new PopAdapter(context, R.layout.cl_layout_popmenu_item, mutUrlList);
        listView = new ListView(context);
        listView.setPadding(0, ViewUtils.dp2px(context, 3), 0, ViewUtils.dp2px(context, 3));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewContainer.addView(listView, params);
        listView.setAdapter(popAdapter);
        listView.setOnItemClickListener(this);
        popupWindow = new PopupWindow(viewContainer, context.getResources().getDimensionPixelSize(R.dimen.popmenu_width), height);
        // Translucent black background, with alpha 178 out of 255.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(178, 0, 0, 0)));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != listener) {
            listener.onItemClick(position);
        }

        // The menu closes after every tap, including a tap on the entry that is already checked.
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void showAsDropDown(View v) {
        // The x offset is minus half the anchor's width, so the menu starts to the left of the
        // anchor's left edge. For example, a 120 px anchor shifts it 60 px left. The y offset
        // comes from popmenu_yoff.
        popupWindow.showAsDropDown(v, v.getWidth() / 2 * -1, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
        // Focus and outside touch are set after the window is shown, so update() is needed to
        // apply them to the window already on screen.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
