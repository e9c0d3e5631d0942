package tellarex.beiwai.com.linecourseorg.widget.filter.interfaces;

/**
 * <p>
 * ListView 每个item点击回调接口
 *
 */
public interface OnFilterItemClickListener<T> {

    /**
     * 每个item点击回调接口
     */
    void onItemClick(T data);
}
