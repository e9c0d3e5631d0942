/*
 * Chooses a layout per row by asking the registered delegates in insertion order, and uses the
 * winning delegate's index as the ListView view type. getView chains getItemViewType,
 * ViewHolder.get and that delegate's convert, so a recycled row always returns to a delegate with
 * the same layout. The data list is shared with the caller, not copied.
 */
package com.dallevia.www.basiclib.adapter.abslistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallevia.www.basiclib.adapter.abslistview.base.ItemViewDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 多种布局的ListView适配器：每项交给第一个isForViewType返回true的delegate显示
 */
public class MultiItemTypeAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    /**
     * Position in this list is the view type number, so all delegates should be added before the
     * adapter is given to a ListView, which reads getViewTypeCount when the adapter is set.
     */
    private final List<ItemViewDelegate<T>> delegates = new ArrayList<>();

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    /**
     * 换成新的数据列表（不复制）并刷新
     */
    public void setDatas(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires at least one view type, even before any delegate is added.
        return Math.max(1, delegates.size());
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        // First match wins: with delegates [A, B] and an item both accept, the type is 0 and B is
        // never used for it.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        // Every item must match some delegate; a row that none accepts fails here while the list
        // is laid out.
        throw new IllegalArgumentException("No ItemViewDelegate matches the item at position " + position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewDelegate<T> delegate = delegates.get(getItemViewType(position));
        // The ListView hands back a convertView of the same view type, so its tag holds a
        // ViewHolder inflated from this delegate's own layout.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
                delegate.getItemViewLayoutId());
        delegate.convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // No null check is needed: getCount returns 0 for null data, so the ListView never asks
        // for an item then.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
