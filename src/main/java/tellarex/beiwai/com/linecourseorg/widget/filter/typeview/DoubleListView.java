/*
 * A two-pane filter where a left click asks a listener for that item's right-hand list and loads
 * it into the right adapter, and right clicks mark items chosen in single or multi mode.
 * Subclasses decide through the abstract hooks how items are marked, unmarked, labelled and
 * listed, and this view only tracks positions and a checked list. getDropDownItemLabel rebuilds
 * that list from every left item's children.
 */
package tellarex.beiwai.com.linecourseorg.widget.filter.typeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import tellarex.beiwai.com.linecourseorg.widget.filter.interfaces.OnChoiceCompleteListener;
import tellarex.beiwai.com.linecourseorg.widget.filter.interfaces.OnFilterDoneListener;

/**
 * 自定义的联动列表
 */
public abstract class DoubleListView<T, M> extends LinearLayout implements AdapterView.OnItemClickListener, OnFilterDoneListener {


    @BindView(R.id.lv_left)
    ListView lv_Left;
    @BindView(R.id.lv_right)
    ListView lv_Right;

    /**
     * Both adapters must be non-null or onItemClick ignores every click.
     */
    private CommonAdapter<T> mLeftAdapter;
    private CommonAdapter<M> mRightAdapter;
    //判断是否为多选模式
    private boolean isMultiChoiceMode = false;
    /**
     * Last clicked left position, starting at 0, so a right click with no left click reports left
     * item 0.
     */
    private int mLLastPosition;
    /**
     * Last clicked right position, which the multi-choice branch compares against to detect moves
     * to and from position 0.
     */
    private int mRLastPosition;
    private int mRLastChecked;
    /**
     * True when the latest left click picked a different left item than before, which triggers
     * clearing the right side.
     */
    boolean changeLeftItem = false;

    /**
     * Right items treated as chosen; single mode keeps at most one, and getDropDownItemLabel
     * rebuilds it from labels.
     */
    private ArrayList<M> checkedList;

    private StringBuilder stringBuilder;

    private OnChoiceCompleteListener onChoiceCompleteListener;
    /**
     * Right-hand list last supplied by the left listener, or the right adapter's data if a right
     * click comes first.
     */
    private List<M> rightDatas;
    private T item;
    private OnLeftItemClickListener<T, M> mOnLeftItemClickListener;
    private OnRightItemClickListener<T, M> mOnRightItemClickListener;

    public DoubleListView(Context context) {
        this(context, null);
    }

    public DoubleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DoubleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        checkedList = new ArrayList<>();
        setOrientation(LinearLayout.VERTICAL);
        // Binding must come before the listeners are attached, since lv_Left and lv_Right stay
        // null until ButterKnife.bind fills them from this inflated layout.
        inflate(context, R.layout.merge_filter_list, this);
        //绑定View
        ButterKnife.bind(this);
        //点击事件监听器
        lv_Left.setOnItemClickListener(this);
        lv_Right.setOnItemClickListener(this);
    }

    public ListView getLeftListView() {
        return lv_Left;
    }

    public ListView getRightListView() {
        return lv_Right;
    }

    public DoubleListView<T, M> setMultiChoiceMode(boolean isMultiChoiceMode) {
        this.isMultiChoiceMode = isMultiChoiceMode;
        return this;
    }

    public DoubleListView<T, M> leftAdapter(CommonAdapter<T> adapter) {
        this.mLeftAdapter = adapter;
        lv_Left.setAdapter(adapter);
        return this;
    }

    public DoubleListView<T, M> rightAdapter(CommonAdapter<M> adapter) {
        this.mRightAdapter = adapter;
        lv_Right.setAdapter(adapter);
        return this;
    }

    public DoubleListView<T, M> onLeftItemClickListener(OnLeftItemClickListener<T, M> listener) {
        this.mOnLeftItemClickListener = listener;
        return this;
    }

    public DoubleListView<T, M> onRightItemClickListener(OnRightItemClickListener<T, M> listener) {
        this.mOnRightItemClickListener = listener;
        return this;
    }

    public DoubleListView<T, M> setOnChoiceCompleteListener(OnChoiceCompleteListener onChoiceCompleteListener) {
        this.onChoiceCompleteListener = onChoiceCompleteListener;
        return this;
    }

    public CommonAdapter<T> getLeftAdapter() {
        return mLeftAdapter;
    }

    public CommonAdapter<M> getmRightAdapter() {
        return mRightAdapter;
    }

    public int getmLLastPosition() {
        return mLLastPosition;
    }

    /**
     * 左右两个 ListView 的 Item 点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null == mLeftAdapter || null == mRightAdapter) return;
        if (parent == lv_Left) {
            // Switching to another left item unmarks everything chosen and every item of the old
            // right list before that list is replaced.
            if (mLLastPosition != position) {
                changeLeftItem = true;
                if(checkedList!=null && !checkedList.isEmpty()){
                    for(M model:checkedList){
                        resetCheckedItem(model);
                    }
                    checkedList.clear();
                }
                if(rightDatas!=null&&!rightDatas.isEmpty()){
                    for(M checkModel:rightDatas){
                        resetCheckedItem(checkModel);
                    }
                }
            } else {
                changeLeftItem = false;
            }
            //Lv点击事件，重新给右边LV设置数据
            if(mOnLeftItemClickListener!=null){
                // Without a left listener the right list stays as it was and item is not updated.
                item = mLeftAdapter.getItem(position);
                rightDatas = mOnLeftItemClickListener.provideRightList(item);
                mRightAdapter.setDatas(rightDatas);
            }
            mLLastPosition = position;
            // Runs after mLLastPosition is updated, so getmLLastPosition already returns the new
            // left position when the hook runs.
            if (changeLeftItem) {
                clearSelectedRightItem();
            }
        } else { //右侧列表被点击
            if (rightDatas == null) {
                rightDatas = mRightAdapter.getDatas();
            }
            // In single mode the previous choice is unmarked and only the clicked item is kept:
            // clicking 2 after 5 unmarks item 5 and leaves checkedList holding item 2.
            if (!isMultiChoiceMode) {
                if(checkedList!=null && !checkedList.isEmpty()){
                    resetCheckedItem(checkedList.get(0));
                }
                checkedList.clear();
                // position indexes rightDatas directly; without a left click it holds the right
                // adapter's data.
                checkedList.add(rightDatas.get(position));
            } else {
                //点击的是第0项(全部)，上次选中的不是全部
                if(position==0 && mRLastPosition !=0){
                    // Moving to item 0 from another item drops every other choice: the list
                    // becomes just item 0, and all right items are unmarked before item 0 is
                    // marked again below.
                    if(checkedList!=null && !checkedList.isEmpty()){
                        resetCheckedItem(checkedList.get(0));
                    }
                    checkedList.clear();
                    checkedList.add(rightDatas.get(position));
                    //重置右边所有均只有全部选项高亮
                    if(rightDatas!=null&&!rightDatas.isEmpty()){
                        for(M checkModel:rightDatas){
                            resetCheckedItem(checkModel);
                        }
                    }
                }else if(position!=0 && mRLastPosition==0){
                    //点击的不是全部，上次选中的是全部
                    if(checkedList!=null && !checkedList.isEmpty()){
                        // Moving from item 0 to another item unmarks item 0 and starts a new list
                        // with the clicked item; moves from 0 to 0 or between non-zero items leave
                        // checkedList as it is and rely on checkedRightItem alone.
                        resetCheckedItem(checkedList.get(0));
                    }
                    checkedList.clear();
                    checkedList.add(rightDatas.get(position));
                    //清理上一个item的状态
                    resetCheckedItem(rightDatas.get(mRLastPosition));
                }
            }
            //处理点击效果
            mRLastPosition = position;
            mRLastChecked = position;
            // Marking comes after all the resets above, so the clicked item ends up marked in
            // every branch, and notifyDataSetChanged then redraws the rows.
            checkedRightItem(rightDatas.get(position));

            mRightAdapter.notifyDataSetChanged();
            if(mOnRightItemClickListener!=null){
                // Reports the current left item together with the clicked right item.
                mOnRightItemClickListener.onRightItemClick(mLeftAdapter.getItem(mLLastPosition),mRightAdapter.getItem(position));
            }
        }
    }

    @Override
    public String getDropDownItemLabel() {
        // Rebuilt from scratch on each call, replacing whatever the clicks collected.
        checkedList.clear();
        stringBuilder = new StringBuilder();
        List<T> list = mLeftAdapter.getDatas();
        if(list==null){
            return "";
        }
        // A child counts as chosen when getLabel returns non-empty text, and left items with no
        // child list are skipped.
        for(int i=0;i<list.size();i++){
            List<M> childList = getChildList(list.get(i));
            if(childList==null){
                continue;
            }
            for(int j=0;j<childList.size();j++){
                if(!"".equals(getLabel(childList.get(j)))){
                    checkedList.add(childList.get(j));
                    stringBuilder.append(getLabel(childList.get(j))+",");
                }
            }
        }
        getResults(checkedList);
        // Drops the trailing comma, so labels A and B give A,B, then A,B, and nothing collected
        // gives an empty string.
        return TextUtils.isEmpty(stringBuilder.toString()) ? "" : stringBuilder.toString().substring(0,
                stringBuilder.length() - 1);
    }

    protected abstract List<M> getChildList(T t);

    protected abstract String getLabel(M m);

    protected abstract void resetCheckedItem(M m);

    public abstract void clearSelectedRightItem();

    public abstract void checkedRightItem(M m);

    public abstract void getResults(List<M> list);

    public interface OnLeftItemClickListener<T,M> {
        /**
         * Supplies the right-hand list for a clicked left item, and the result becomes the right
         * adapter's data.
         */
        List<M> provideRightList(T t);
    }

    public interface OnRightItemClickListener<T,M> {
        void onRightItemClick(T t,M m);
    }

}
