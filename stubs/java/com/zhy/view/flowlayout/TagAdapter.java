// Stand-in for zhy TagAdapter (com.zhy.view.flowlayout), which no registry serves here. Written
// from the app's use: new TagAdapter<T>(List<T>) { getView(FlowLayout, int, T); onSelected(int,
// View); unSelected(int, View) } and notifyDataChanged().
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * No positions can be preselected through the adapter here, unlike zhy TagAdapter's
 * setSelectedList. A tag is selected only by a tap or by the layout's selected set.
 */
public abstract class TagAdapter<T> {
    /** Lets the TagFlowLayout showing this adapter rebuild its tags. */
    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> data;
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** Builds the view of one tag. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Called when the tag at position becomes selected; view is the one getView returned. */
    public void onSelected(int position, View view) {
    }

    /** Called when the tag at position is deselected; view is the one getView returned. */
    public void unSelected(int position, View view) {
    }

    /** Rebuilds the tags of the layout showing this adapter from the (changed) list. */
    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }
}
