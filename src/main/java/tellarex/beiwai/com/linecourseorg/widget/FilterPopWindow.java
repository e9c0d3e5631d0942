/*
 * Full-screen popup that lets the user filter by training classes and a typed value. On
 * construction, RequestFilterDataPresenter fetches the class list while the status view shows
 * loading. renderView, the presenter's callback, then fills a TagFlowLayout whose selection is
 * mirrored in selectedClass. Confirm and reset both report the text and the selected list to
 * FinishListener; only confirm closes the popup. hasFilter tells whether either part is set.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.MainActivity;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.bean.NoticeDetailResult;
import tellarex.beiwai.com.linecourseorg.bean.TrainClass;
import tellarex.beiwai.com.linecourseorg.presenter.home.RequestFilterDataPresenter;
import tellarex.beiwai.com.linecourseorg.view.course.IRequestFilterDataView;

public class FilterPopWindow extends PopupWindow implements IRequestFilterDataView, View.OnClickListener {
    public interface FinishListener {
        void onFinish(String courseName, List<TrainClass> trainClasses);
    }

    @BindView(R.id.tagFlowLayout)
    TagFlowLayout tagFlowLayout;
    private View mMenuView;
    @BindView(R.id.scrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.status_view)
    StatusView status_view;
    @BindView(R.id.btn_reset)
    Button btn_reset;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;
    @BindView(R.id.et_dynum)
    EditText et_dynum;
    private RequestFilterDataPresenter requestFilterDataPresenter;

    private FinishListener finishListener;

    private MainActivity context;

    /**
     * Kept in step with the tag selection by onSelected and unSelected. It is reported on confirm
     * and emptied on reset.
     */
    private List<TrainClass> selectedClass = new ArrayList<>();

    /**
     * Null until renderView has run.
     */
    private TagAdapter tagAdapter;

    public FilterPopWindow(MainActivity context) {
        super(context);
        this.context = context;
        requestFilterDataPresenter = new RequestFilterDataPresenter(this.context);
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popup_filter, null);
        ButterKnife.bind(this, mMenuView);
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.analyse_more_anim_style);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        // Every touch on the content is consumed. Only an ACTION_UP to the left of the scroll
        // panel's left edge dismisses, so the area beside the panel acts as an outside tap.
        mMenuView.setOnTouchListener((v, event) -> {
            int l = nestedScrollView.getLeft();
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (x < l) {
                    dismiss();
                }
            }
            return true;
        });
        // The request starts here, and loading stays visible until renderView. Retry sends the
        // same request again.
        requestFilterDataPresenter.clazzList();
        status_view.showLoading();
        status_view.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFilterDataPresenter.clazzList();
            }
        });
        btn_reset.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }


    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public void renderNotice(List<NoticeDetailResult> tcs) {

    }

    @Override
    public void renderView(List<TrainClass> tcs) {
        status_view.showContent();

        // Each class is shown by name, and its selection state toggles the iv_choose check icon.
        tagAdapter = new TagAdapter<TrainClass>(tcs) {
            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                selectedClass.add(tcs.get(position));
                view.findViewById(R.id.iv_choose).setVisibility(View.VISIBLE);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                if (selectedClass.contains(tcs.get(position))) {
                    selectedClass.remove(tcs.get(position));
                }
                view.findViewById(R.id.iv_choose).setVisibility(View.INVISIBLE);
            }

            @Override
            public View getView(FlowLayout parent, int position, TrainClass trainClass) {
                View view = LayoutInflater.from(context).inflate(R.layout.filter_item, tagFlowLayout, false);
                TextView textView = view.findViewById(R.id.tv_name);
                textView.setText(trainClass.getName());
                return view;
            }
        };

        tagFlowLayout.setAdapter(tagAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (finishListener != null) {
                    // Confirm closes the popup only when a listener is set; without one, nothing
                    // happens.
                    finishListener.onFinish(et_dynum.getText().toString(), selectedClass);
                    dismiss();
                }

                break;
            case R.id.btn_reset:
                // Reset clears the text, the list and the flow layout's selected set, then redraws
                // so the check icons disappear. It reports the empty filter but does not dismiss.
                et_dynum.setText("");
                selectedClass.clear();

                tagFlowLayout.getSelectedList().clear();
                // tagAdapter is only set after renderView, so reset before the data arrives skips
                // the refresh.
                if (tagAdapter != null) {
                    tagAdapter.notifyDataChanged();
                }
                if (finishListener != null) {
                    finishListener.onFinish(et_dynum.getText().toString(), selectedClass);
                }
                break;
        }
    }


    public boolean hasFilter() {
        // Empty text and no ticked class give false; any text or at least one class gives true.
        if (TextUtils.isEmpty(et_dynum.getText().toString()) && selectedClass.size() <= 0) {
            return false;
        }
        return true;
    }
}
