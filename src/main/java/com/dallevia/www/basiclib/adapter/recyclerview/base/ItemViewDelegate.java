/*
 * Describes one row kind: its layout, which items it claims, and how it binds them.
 */
package com.dallevia.www.basiclib.adapter.recyclerview.base;

public interface ItemViewDelegate<T>
{

    int getItemViewLayoutId();

    /**
     * Returns whether this delegate should draw the item at this position.
     */
    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);

}
