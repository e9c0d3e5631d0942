/*
 * Full-screen popup over a dimmed backdrop that lists knowledge items under a title. The list is
 * created once in the constructor and handed to KnowledgeListAdapter. setDatas refills that same
 * list in place and notifies the adapter. A touch released outside the pop_layout panel dismisses
 * the popup.
 */
package com.dallevia.www.basiclib.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.KnowledgeRelation;
import com.dallevia.www.courselearning.adapter.KnowledgeListAdapter;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePopupWindow extends PopupWindow {
    private Activity context;
    LinearLayout popLayout;
    private View mMenuView;
    private ListView listView;
    private TextView tv_title;
    private KnowledgeListAdapter adapter;
    private List<KnowledgeRelation.ItemsBean.RelationValuesBean.InfoBean> mDataList;

    //更新数据
    public void setDatas(String tv_title, List<KnowledgeRelation.ItemsBean.RelationValuesBean.InfoBean> mDataList) {
        // Clears and refills the adapter's own list rather than replacing it, so the adapter keeps
        // the same object. The elements of the argument are copied in, and an empty argument shows
        // an empty list.
        this.mDataList.clear();
        this.mDataList.addAll(mDataList);
        adapter.notifyDataSetChanged();
        this.tv_title.setText(tv_title);
    }

    public KnowledgePopupWindow(Activity context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(
                R.layout.cl_knowledgelist_popwindow, null);
        listView = (ListView) mMenuView.findViewById(R.id.listview);
        tv_title = (TextView) mMenuView.findViewById(R.id.tv_title);
        popLayout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);
        setContentView(mMenuView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(android.R.style.Animation_Dialog);
        // Semi-transparent black fills the window behind the panel, dimming the screen.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        // Whatever the names, x holds the touch's vertical position and is compared with the
        // panel's top and bottom, while y holds the horizontal position and is compared with its
        // left and right. A release outside that box dismisses the popup, and returning true
        // consumes every touch on the backdrop.
        mMenuView.setOnTouchListener((view, motionEvent) -> {
            int height = popLayout.getTop();
            int left = popLayout.getBottom();
            int top = popLayout.getLeft();
            int right = popLayout.getRight();
            int y = (int) motionEvent.getX();
            int x = (int) motionEvent.getY();
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (x < height || x > left || y < top || y > right) {
                    dismiss();
                }
            }
            return true;
        });
        //初始化列表
        initListView();
    }

    private void initListView() {
        mDataList = new ArrayList<>();
        // The adapter holds mDataList itself, which is why setDatas changes it in place.
        adapter = new KnowledgeListAdapter(context, R.layout.cl_knowledge_item, mDataList);
        listView.setAdapter(adapter);
    }

}
