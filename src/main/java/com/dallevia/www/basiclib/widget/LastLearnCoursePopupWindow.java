/*
 * Full-screen transparent popup asking whether to return to a recently studied course. Cancel
 * clears the stored last course through BaseApp and closes the popup. Confirm hands off to a
 * GoStudyListner set by the caller and leaves the popup open. A release outside the rounded rrv_bg
 * panel closes it without clearing anything.
 */
package com.dallevia.www.basiclib.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.BaseApp;
import com.dallevia.www.basiclib.utils.ViewUtils;
import io.github.florent37.shapeofview.shapes.RoundRectView;

public class LastLearnCoursePopupWindow extends PopupWindow implements View.OnClickListener {
    private Activity context;
    RoundRectView rrv_bg;
    TextView tv_save, tv_cancel,tv_coursename_tip;
    private View delView;
    private GoStudyListner goStudyListner;

    public void setGoStudyListner(GoStudyListner goStudyListner) {
        this.goStudyListner = goStudyListner;
    }

    public void setCourseNameTips(String courseName) {
        // Prefixes the course name with a fixed prompt; the text view exists only after
        // construction.
        tv_coursename_tip.setText("发现您最近学习了课程：" + courseName);
    }

    public LastLearnCoursePopupWindow(Activity context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        delView = inflater.inflate(
                R.layout.cl_layout_last_learn_course, null);
        rrv_bg = (RoundRectView) delView.findViewById(R.id.rrv_bg);
        tv_save = (TextView) delView.findViewById(R.id.tv_save);
        tv_cancel = (TextView) delView.findViewById(R.id.tv_cancel);
        tv_coursename_tip = (TextView) delView.findViewById(R.id.tv_coursename_tip);
        tv_save.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        setContentView(delView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(android.R.style.Animation_Dialog);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        // x holds the vertical touch position, checked against the panel's top and bottom, and y
        // the horizontal one, checked against its left and right. A release outside that box
        // dismisses the popup, and all touches on the backdrop are consumed.
        delView.setOnTouchListener((view, motionEvent) -> {
            int height = rrv_bg.getTop();
            int left = rrv_bg.getBottom();
            int top = rrv_bg.getLeft();
            int right = rrv_bg.getRight();
            int y = (int) motionEvent.getX();
            int x = (int) motionEvent.getY();
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (x < height || x > left || y < top || y > right) {
                    dismiss();
                }
            }
            return true;
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            // Cancel forgets the stored last course before closing.
            BaseApp.clearLastLearnCourse();
            dismiss();
        } else if (id == R.id.tv_save) {
            // Only confirm has the fast double-tap guard, so a quick second tap does not call
            // goStudy twice.
            if(ViewUtils.isFastDoubleClick()){
                return;
            }
            // With no listener set, confirm does nothing, and in either case the popup stays open,
            // so closing is left to the caller.
            if(goStudyListner!=null){
                goStudyListner.goStudy();
            }
        }
    }

    /**
     * Implemented by the caller to act on the confirm button.
     */
    public interface GoStudyListner {
        void goStudy();
    }
}
