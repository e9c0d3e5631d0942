/*
 * Shows one of four status screens over a page: loading, error, empty and empty-course. All four
 * are inflated once, added as children in that order and hidden. Each show method records the
 * state, makes this view visible, hides every child and then reveals only its own view. The error
 * view doubles as a retry button that switches back to loading before calling the retry listener.
 * The empty-course view's text calls the choice-course listener.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.utils.ViewUtils;

/**
 * 自定义状态控件
 */
public class StatusView extends FrameLayout {

    /**
     * State codes returned by getCurrentState; they are not final, so callers can reassign them.
     */
    public static int LOADING_STATE = 0;
    public static int ERROR_STATE = 1;
    public static int EMPTY_STATE = 2;
    public static int CONTENT_STATE = 3;

    private ChoiceCourseListener choiceCourseListener;

    public ChoiceCourseListener getChoiceCourseListener() {
        return choiceCourseListener;
    }

    public void setChoiceCourseListener(ChoiceCourseListener choiceCourseListener) {
        this.choiceCourseListener = choiceCourseListener;
    }

    public interface ChoiceCourseListener {
        void choiceCourse();
    }

    private View.OnClickListener mOnRetryListener;

    private FrameLayout.LayoutParams mLayoutParams;
    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;
    private View mEmptyCourseView;
    private FishDrawableView fishView;

    private boolean isParent = true;

    /**
     * Starts at 0, the LOADING_STATE value, even though no child is visible until a show method
     * runs.
     */
    private int CURRENT_STATE = 0;
    private TextView tv_choiceCourse;
    public int getCurrentState() {
        return CURRENT_STATE;
    }

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpView();
    }


    /**
     * When false, showContent hides this whole view instead of revealing its last child.
     */
    public void setParent(boolean parent) {
        isParent = parent;
    }

    /**
     * 初始化视图
     */
    private void setUpView() {
        // Being clickable lets this view consume taps, so touches on a status screen don't reach
        // views underneath it.
        this.setClickable(true);
        // One params object is shared by all four children: wrap content, centered in the frame.
        mLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.gravity = Gravity.CENTER;
        mLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.status_view_layout_loading, null);
        fishView = (FishDrawableView)mLoadingView.findViewById(R.id.fishview);
        progressBar = (ProgressBar)mLoadingView.findViewById(R.id.bufferProgressBar);
        progressBar.setVisibility(View.VISIBLE);
        mErrorView = LayoutInflater.from(getContext()).inflate(R.layout.status_view_layout_error, null);
        mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.status_view_layout_empty, null);
        mEmptyCourseView = LayoutInflater.from(getContext()).inflate(R.layout.status_view_layout_empty_course, null);
        tv_choiceCourse = (TextView) mEmptyCourseView.findViewById(R.id.tv_choice_course);
        // Taps that ViewUtils.isFastDoubleClick reports as rapid repeats are ignored, and nothing
        // happens when no listener is set.
        tv_choiceCourse.setOnClickListener(view -> {
            if (ViewUtils.isFastDoubleClick()) return;
            if (choiceCourseListener != null) {
                choiceCourseListener.choiceCourse();
            }
        });
        // Adding order fixes the child indices: loading 0, error 1, empty 2, empty course 3;
        // showContent relies on this order.
        addView(mLoadingView, mLayoutParams);
        addView(mErrorView, mLayoutParams);
        addView(mEmptyView, mLayoutParams);
        addView(mEmptyCourseView, mLayoutParams);

        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mEmptyCourseView.setVisibility(GONE);

        // Taps do nothing until a retry listener is set. Loading is shown first, so a listener
        // that then calls showContent or showError overrides it.
        mErrorView.setOnClickListener(v -> {
            if (mOnRetryListener != null) {
                showLoading();
                mOnRetryListener.onClick(v);
            }

        });
    }

    /**
     * 设置重试的监听器
     *
     * @param onRetryListener 重试监听器
     */
    public void setOnRetryListener(OnClickListener onRetryListener) {
        this.mOnRetryListener = onRetryListener;
    }

    private ProgressBar progressBar;
    /**
     * 展示加载状态
     */
    public void showLoading() {
        CURRENT_STATE = LOADING_STATE;
        this.setVisibility(VISIBLE);
        for (int i = 0, len = getChildCount(); i < len; i++) {
            getChildAt(i).setVisibility(GONE);
        }
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 展示错误状态
     */
    public void showError() {
        CURRENT_STATE = ERROR_STATE;
        this.setVisibility(VISIBLE);
        for (int i = 0, len = getChildCount(); i < len; i++) {
            getChildAt(i).setVisibility(GONE);
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * 展示空状态
     */
    public void showEmpty() {
        CURRENT_STATE = EMPTY_STATE;
        this.setVisibility(VISIBLE);
        for (int i = 0, len = getChildCount(); i < len; i++) {
            getChildAt(i).setVisibility(GONE);
        }
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 展示未选课程的空状态
     */
    public void showEmptyCourse() {
        // Records EMPTY_STATE, the same code as showEmpty, so getCurrentState cannot tell the two
        // empty screens apart.
        CURRENT_STATE = EMPTY_STATE;
        this.setVisibility(VISIBLE);
        for (int i = 0, len = getChildCount(); i < len; i++) {
            getChildAt(i).setVisibility(GONE);
        }
        mEmptyCourseView.setVisibility(View.VISIBLE);
    }

    /**
     * 展示真实内容状态
     */
    public void showContent() {
        // Unlike the other show methods, this one doesn't force this view visible; it only changes
        // the children, or hides itself.
        CURRENT_STATE = CONTENT_STATE;
        for (int i = 0, len = getChildCount(); i < len; i++) {
            getChildAt(i).setVisibility(GONE);
        }
        if (isParent) {
            // Reveals whichever child was added last. With no children added after construction,
            // that child is the empty-course view; a child added afterwards, for example from a
            // layout, would be the one shown.
            getChildAt(getChildCount() - 1).setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(GONE);
        }
    }

}
