/*
 * Turns the multi-type adapter into a single row type by registering one delegate that accepts
 * every item and forwards it to the subclass's convert.
 */
package com.dallevia.www.basiclib.adapter.abslistview;

import android.content.Context;

import com.dallevia.www.basiclib.adapter.abslistview.base.ItemViewDelegate;

import java.util.List;

/**
 * 单一布局的ListView适配器：每一项都用layoutId显示，由子类的convert填充
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Accepting every item makes this delegate, at index 0, the only view type, so
                // every row is recycled into the same layout.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                // The qualified call reaches the adapter's abstract convert rather than recursing
                // into the delegate's method of the same name.
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder viewHolder, T item, int position);
}
