/*
 * Generic ExpandableListView adapter that keeps groups and their children in two parallel lists.
 * The adapter owns these lists, and callers edit them through the getters. Each getGroupView or
 * getChildView call obtains a ViewHolder for the row, reusing the convertView's holder only when
 * it came from the same layout. It then passes the holder and the item to the subclass's abstract
 * fill method. ViewHolder caches findViewById results per view id inside a row.
 */
package tellarex.beiwai.com.linecourseorg.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的二级列表adapter：组数据为 G，子数据为 C。
 * getChildrenData() 的第 i 项是第 i 组的子列表，两份数据需要一一对应。
 * 组和子项各用一个布局，子类在 getGroupView / getChildView 里填充 ViewHolder。
 */
public abstract class CommonExpandableListAdapter<C, G> extends BaseExpandableListAdapter {

    protected Context mContext;
    private final int groupLayoutResId;
    private final int childLayoutResId;
    private final LayoutInflater mInflater;

    /**
     * Final and never replaced: callers change these instances through the getters, so the adapter
     * always reads what they changed.
     */
    private final List<G> groupData = new ArrayList<>();
    private final List<List<C>> childrenData = new ArrayList<>();

    public CommonExpandableListAdapter(Context context, int childLayoutResId, int groupLayoutResId) {
        this.mContext = context;
        this.groupLayoutResId = groupLayoutResId;
        this.childLayoutResId = childLayoutResId;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * 组数据，调用方直接增删，之后需 notifyDataSetChanged
     */
    public List<G> getGroupData() {
        return groupData;
    }

    /**
     * 子数据，第 i 项为第 i 组的子列表
     */
    public List<List<C>> getChildrenData() {
        return childrenData;
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // 子列表缺失（比组数据少）或为 null 时按没有子项处理
        if (groupPosition >= childrenData.size() || childrenData.get(groupPosition) == null) {
            return 0;
        }
        return childrenData.get(groupPosition).size();
    }

    @Override
    public G getGroup(int groupPosition) {
        // Throws IndexOutOfBoundsException for a position outside groupData.
        return groupData.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        // Has no null or range check. A missing or null child list throws here, so calls must stay
        // within getChildrenCount.
        return childrenData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds returns false: an id does not follow
        // its item when the lists change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Passing the group layout id lets ViewHolder.get reject a recycled child row and inflate
        // a group row instead.
        ViewHolder holder = ViewHolder.get(mInflater, convertView, parent, groupLayoutResId);
        getGroupView(holder, groupPosition, isExpanded, getGroup(groupPosition));
        return holder.getConvertView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mInflater, convertView, parent, childLayoutResId);
        getChildView(holder, groupPosition, childPosition, isLastChild, getChild(groupPosition, childPosition));
        return holder.getConvertView();
    }

    /**
     * 填充组视图
     */
    protected abstract void getGroupView(ViewHolder holder, int groupP, boolean isExpand, G data);

    /**
     * 填充子项视图
     */
    protected abstract void getChildView(ViewHolder holder, int groupP, int childP, boolean isLastChild, C data);

    /**
     * 缓存一个条目中已找到的子View，随 convertView 复用
     */
    public static class ViewHolder {
        /**
         * The row view this holder belongs to. It is returned to the list as the item view.
         */
        private final View mConvertView;
        /**
         * Compared by get to decide whether a recycled row can be reused for the requested layout.
         */
        private final int mLayoutId;
        private final SparseArray<View> mViews = new SparseArray<>();

        private ViewHolder(View convertView, int layoutId) {
            this.mConvertView = convertView;
            this.mLayoutId = layoutId;
            // The tag links the row back to its holder, so get can find the holder when the row is
            // recycled.
            convertView.setTag(this);
        }

        static ViewHolder get(LayoutInflater inflater, View convertView, ViewGroup parent, int layoutId) {
            // 组和子项使用不同布局，复用时只接受同一布局生成的 holder
            if (convertView != null && convertView.getTag() instanceof ViewHolder
                    && ((ViewHolder) convertView.getTag()).mLayoutId == layoutId) {
                return (ViewHolder) convertView.getTag();
            }
            // attachToRoot is false because the list view adds the row itself; parent only
            // supplies layout params.
            return new ViewHolder(inflater.inflate(layoutId, parent, false), layoutId);
        }

        public View getConvertView() {
            return mConvertView;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int viewId) {
            // An id that is not found is stored as null, and SparseArray.get returns null for it,
            // so findViewById runs again on the next call for that id.
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // Unchecked cast: requesting the wrong View subclass throws ClassCastException where
            // the result is assigned.
            return (T) view;
        }
    }
}
