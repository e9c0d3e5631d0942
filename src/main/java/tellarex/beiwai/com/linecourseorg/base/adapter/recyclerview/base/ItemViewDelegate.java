/*
 * Describes one row type: its layout, which items it claims, and how it fills a view holder.
 */
package tellarex.beiwai.com.linecourseorg.base.adapter.recyclerview.base;

import com.dallevia.www.basiclib.adapter.recyclerview.base.ViewHolder;

public interface ItemViewDelegate<T>
{

    int getItemViewLayoutId();// item的layout

    boolean isForViewType(T item, int position);// 根据位置判断，使用哪个viewType

    void convert(ViewHolder holder, T t, int position);
}
