/*
 * Binds every item into one layout for RecyclerView. onCreateViewHolder inflates mLayoutId through
 * ViewHolder.createViewHolder, and onBindViewHolder passes the item at that position to the
 * subclass's convert.
 */
package com.dallevia.www.basiclib.adapter.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dallevia.www.basiclib.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 单一布局的RecyclerView适配器：每一项都用layoutId显示，由子类的convert填充
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    /**
     * Held by reference; after changing it the caller must call a notify method before
     * RecyclerView shows the change.
     */
    protected List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because getItemViewType keeps its default and all rows share one
        // layout.
        return ViewHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
