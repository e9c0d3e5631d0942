/*
 * Supplies a pull-to-refresh header for the SmartRefresh layout: a Lottie animation above a status
 * label. The constructors inflate one layout, and the refresh layout then drives the header
 * through onStateChanged and onFinish. Those two callbacks swap the label text and start or stop
 * the animation. Apart from the fixed Translate spinner style and getView, the other callbacks
 * leave the view unchanged.
 */
package com.dallevia.www.basiclib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dallevia.www.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ScanningBookHeader extends LinearLayout implements RefreshHeader {
    private LottieAnimationView loading_animation_view;
    private TextView srl_classics_update;


    public ScanningBookHeader(Context context) {
        this(context, null);
    }

    public ScanningBookHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanningBookHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, then added with width -1 (MATCH_PARENT) and height -2
        // (WRAP_CONTENT), so the header spans the refresh layout's width and takes the height of
        // its content.
        View view = View.inflate(context, R.layout.cl_scanbook_header, null);
        loading_animation_view = (LottieAnimationView) view.findViewById(R.id.loading_animation_view);
        loading_animation_view.setScale(2.0f);
        srl_classics_update = (TextView) view.findViewById(R.id.srl_classics_update);
        // Starts on the "pull down to refresh" prompt so the label has text before the first state
        // change arrives.
        srl_classics_update.setText("下拉开始刷新");
        addView(view, -1, -2);
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States not listed here leave the label and animation as they are. None and
        // PullDownToRefresh share the pull-down prompt, so the label resets when the header
        // returns to rest.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                srl_classics_update.setText("下拉开始刷新");
                break;
            case Refreshing:
                srl_classics_update.setText("正在刷新");
                // The animation starts only on Refreshing and is stopped in onFinish, so it runs
                // just while a refresh is in progress.
                loading_animation_view.playAnimation();
                break;
            case ReleaseToRefresh:
                srl_classics_update.setText("释放立即刷新");
                break;
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Stops the animation first. The label then reads "refresh complete" when success is true
        // and "refresh failed" otherwise.
        loading_animation_view.cancelAnimation();
        if (success) {
            srl_classics_update.setText("刷新完成");
        } else {
            srl_classics_update.setText("刷新失败");
        }
        // Returns the delay in milliseconds before the layout closes the header, so the result
        // text stays visible for half a second.
        return 500;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public View getView() {
        // The header is itself the view that the refresh layout places and moves.
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }
}
