/*
 * Overlays a content area with one of three status screens: loading, error or empty. All three are
 * inflated once, stacked in this frame with full-size centred params, and hidden. Each show method
 * hides every child, records the state in CURRENT_STATE and reveals one screen; the loading
 * animation runs only in the loading state. Tapping the error screen or the empty image calls
 * retry, which switches to loading and forwards the tap to the listener set by setOnRetryListener.
 */
package com.dallevia.www.basiclib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dallevia.www.R;
import com.dallevia.www.basiclib.utils.ViewUtils;

import hari.bounceview.BounceView;

public class StatusView extends FrameLayout {
    /**
     * These are the values getCurrentState returns. CURRENT_STATE starts at 0, which equals
     * LOADING_STATE even before showLoading is called.
     */
    public static int LOADING_STATE = 0x0;
    public static int ERROR_STATE = 0x1;
    public static int EMPTY_STATE = 0x2;
    public static int CONTENT_STATE = 0x3;
    private View mErrorView, mEmptyView, mLoadingView;
    private FrameLayout.LayoutParams mLayoutParams;
    private View.OnClickListener mOnRetryListener;
    private LottieAnimationView loading_animation_view;
    /**
     * When true, showContent reveals the last child, the content placed inside this view. When
     * false, it hides the whole view so that content outside it shows through.
     */
    private boolean isParent = true; // 判断是否是在父类中加载状态布局 如true 则放在父类 否则放在子类
    private int CURRENT_STATE = 0;
    private ImageView iv_empty_img;
    private TextView tv_empty_text;

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpView();
    }

    public interface ChoiceCourseListener {
        public void choiceCourse();
    }

    public int getCurrentState() {
        return CURRENT_STATE;
    }

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setParent(boolean isParent) {
        this.isParent = isParent;
    }

    private void setUpView() {
        // Clickable, so touches on a visible status screen are consumed instead of reaching the
        // views underneath.
        setClickable(true);
        mLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mLayoutParams.gravity = Gravity.CENTER;
        mLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.cl_status_view_layout_loading, null);
        mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.cl_status_view_layout_empty, null);
        loading_animation_view = (LottieAnimationView) mLoadingView.findViewById(R.id.loading_animation_view);
        iv_empty_img = (ImageView) mEmptyView.findViewById(R.id.iv_empty_img);
        tv_empty_text = (TextView) mEmptyView.findViewById(R.id.tv_empty_text);
        BounceView.addAnimTo(iv_empty_img);
        // When the app runs under one specific package name, the empty screen shows a logo image
        // and hides its text.
        if("com.bfclass.tellarex".equals(getContext().getPackageName())){
            iv_empty_img.setImageResource(R.mipmap.cl_empty_logo);
            tv_empty_text.setVisibility(View.GONE);
        }
        iv_empty_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry(v);
            }
        });
        mErrorView = LayoutInflater.from(getContext()).inflate(R.layout.cl_status_view_layout_error, null);
        // Added here, before any children from XML are attached, so the status screens take
        // indexes 0 to 2 and content children follow them. showContent depends on this order.
        addView(mLoadingView, mLayoutParams);
        addView(mErrorView, mLayoutParams);
        addView(mEmptyView, mLayoutParams);
        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry(v);
            }
        });
    }

    private void retry(View v) {
        // Fast repeated taps are ignored. Without a listener, a tap does nothing and the current
        // screen stays.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        if (mOnRetryListener != null) {
            // Loading is shown before the listener runs, so a listener that reports its result
            // right away can replace it with the error or content screen.
            showLoading();
            mOnRetryListener.onClick(v);
        }
    }

    public void setOnRetryListener(OnClickListener listener) {
        this.mOnRetryListener = listener;
    }


    public void showLoading() {
        CURRENT_STATE = LOADING_STATE;
        setVisibility(View.VISIBLE);
        // Hides every child, content included, so only the chosen status screen remains visible.
        for (int x = 0; x < getChildCount(); x++) {
            getChildAt(x).setVisibility(View.GONE);
        }
        mLoadingView.setVisibility(View.VISIBLE);
        loading_animation_view.playAnimation();
    }

    public void showError() {
        CURRENT_STATE = ERROR_STATE;
        setVisibility(View.VISIBLE);
        for (int x = 0; x < getChildCount(); x++) {
            getChildAt(x).setVisibility(View.GONE);
        }
        mErrorView.setVisibility(View.VISIBLE);
        loading_animation_view.cancelAnimation();
    }

    public void showEmpty() {
        CURRENT_STATE = EMPTY_STATE;
        setVisibility(View.VISIBLE);
        for (int x = 0; x < getChildCount(); x++) {
            getChildAt(x).setVisibility(View.GONE);
        }
        mEmptyView.setVisibility(View.VISIBLE);
        loading_animation_view.cancelAnimation();
    }

    public void showContent() {
        // Does not make this view VISIBLE. With isParent true, the content becomes visible only if
        // an earlier show call has already made the view visible.
        CURRENT_STATE = CONTENT_STATE;
        for (int x = 0; x < getChildCount(); x++) {
            getChildAt(x).setVisibility(View.GONE);
        }
        if (isParent) {
            // With three status screens and one content child, getChildCount() - 1 is 3, the
            // content child. With no content child it is index 2, the empty screen.
            getChildAt(getChildCount() - 1).setVisibility(View.VISIBLE);
        } else {
            setVisibility(GONE);
        }

        loading_animation_view.cancelAnimation();
    }

    /**
     * 设置空页面默认辅图和文字描述
     * @param resId
     * @param text
     */
    public void setEmptyRes(int resId, String text){
        // Replaces the default image and text. Under the package-name branch in setUpView the text
        // stays hidden even after it is set here.
        iv_empty_img.setImageResource(resId);
        tv_empty_text.setText(text);
    }
}
