/*
 * A single-list filter whose selection lives in the ListView's own checked-item state, set through
 * the choice mode. Clicks only hand the clicked item to a listener. clickDone later scans every
 * position for checked rows, collects the items and their labels, and passes the items to
 * getResults. getDropDownItemLabel runs that scan and returns the labels joined by commas.
 */
package tellarex.beiwai.com.linecourseorg.widget.filter.typeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import tellarex.beiwai.com.linecourseorg.widget.filter.interfaces.OnChoiceCompleteListener;
import tellarex.beiwai.com.linecourseorg.widget.filter.interfaces.OnFilterDoneListener;
import tellarex.beiwai.com.linecourseorg.widget.filter.interfaces.OnFilterItemClickListener;

/**
 * 功能描述：自定义的单个类目筛选
 */
public abstract class SingleListView<T> extends ListView implements AdapterView.OnItemClickListener, OnFilterDoneListener {
    /**
     * Must be set through adapter() before any click or clickDone, since both read items from it.
     */
    private CommonAdapter<T> mAdapter;

    /**
     * 每个item点击回调
     */
    private OnFilterItemClickListener<T> mOnItemClickListener;
    private List<String> labels;
    private ArrayList<T> checkedList;
    private StringBuilder stringBuilder;
    private OnChoiceCompleteListener onChoiceCompleteListener;


    public SingleListView(Context context) {
        this(context, null);
    }

    public SingleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        //设置ListView背景色
        setBackgroundColor(0xFFFFFFFF);

        //设置下拉菜单分割线
        setDivider(new ColorDrawable(getResources().getColor(R.color.gray_e7e7e7)));
        // Divider height is in pixels, so the line is one pixel thick.
        setDividerHeight(1);

        //设置选中效果
        setSelector(new ColorDrawable(Color.TRANSPARENT));

        //设置点击事件
        setOnItemClickListener(this);
    }

    /**
     * 设置列表的选择模式
     *
     * @param choiceMode ListView 的选择模式
     */
    public SingleListView<T> setListChoiceMode(int choiceMode) {
        // Checked state exists only under single or multiple choice mode; with ListView's default
        // of none, clickDone finds nothing checked.
        setChoiceMode(choiceMode);
        return this;
    }

    public SingleListView<T> adapter(CommonAdapter<T> adapter) {
        this.mAdapter = adapter;
        setAdapter(adapter);
        return this;
    }

    public SingleListView<T> onItemClick(OnFilterItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
        return this;
    }

    public SingleListView<T> setOnChoiceCompleteListener(OnChoiceCompleteListener onChoiceCompleteListener) {
        this.onChoiceCompleteListener = onChoiceCompleteListener;
        return this;
    }

    /**
     * 当Item被点击时，必须调用 {@link #clickDone()} 方法，使 {@link #getResults(List)}有数据
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only forwards the item: checking the row is left to ListView's choice mode, and nothing
        // is recorded until clickDone.
        T t = mAdapter.getItem(position);
        if (null != mOnItemClickListener) {
            mOnItemClickListener.onItemClick(t);
        }
    }

    /**
     * 确定回调  配合 {@link #onItemClick(AdapterView, View, int, long)}使用
     */
    public void clickDone() {
        // Capacities come from the checked count, and both lists are rebuilt on every call.
        labels = new ArrayList<>(getCheckedItemCount());
        checkedList = new ArrayList<>(getCheckedItemCount());
        labels.clear();
        checkedList.clear();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Scans every adapter position, so rows 1 and 3 checked with labels X and Z give
            // labels [X, Z] and a checkedList of those two items.
            if (isItemChecked(i)) {
                labels.add(getLabel(mAdapter.getItem(i)));
                checkedList.add(mAdapter.getItem(i));
            }
        }
        getResults(checkedList);
    }

    /**
     * @return 获取要显示的label
     */
    public String getLabel() {
        // Empty when clickDone has not run or found nothing checked.
        if (null == labels || labels.isEmpty()) return "";

        stringBuilder = new StringBuilder();
        for (String label : labels) {
            stringBuilder.append(label + ",");
        }

        // Trailing comma removed, so X,Z, becomes X,Z.
        return TextUtils.isEmpty(stringBuilder.toString()) ? "" : stringBuilder.toString().substring(0,
                stringBuilder.length() - 1);
    }

    public abstract String getLabel(T t);

    /**
     * 获取选中结果
     *
     * @param checkedList 选中的item列表
     */
    public abstract void getResults(List<T> checkedList);

    /**
     * 单选模式下保证列表处于可用状态
     */
    @Override
    public boolean isShown() {
        // In single mode, each visibility check re-enables the list before reporting.
        if (getChoiceMode() == ListView.CHOICE_MODE_SINGLE) //setItemChecked及UI的必要
            setEnabled(true);
        return super.isShown();
    }

    @Override
    public String getDropDownItemLabel() {
        // Scans first, so the label reflects the rows checked at this moment.
        clickDone();
        return getLabel();
    }
}
