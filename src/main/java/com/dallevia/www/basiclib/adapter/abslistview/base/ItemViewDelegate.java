/*
 * One kind of row: its layout id, a test for whether it handles an item, and the code that fills a
 * holder for that item.
 */
package com.dallevia.www.basiclib.adapter.abslistview.base;

import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;

/**
 * 一种列表项：MultiItemTypeAdapter依次询问各个delegate能否显示某一项
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
