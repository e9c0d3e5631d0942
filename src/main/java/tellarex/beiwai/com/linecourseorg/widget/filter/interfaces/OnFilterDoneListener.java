/*
 * Contract for a filter view to report its chosen-items label text.
 */
package tellarex.beiwai.com.linecourseorg.widget.filter.interfaces;

/**
 * <p>
 * 下拉过滤View必须实现的接口，在该接口中获取筛选完成后显示文案内容
 *
 */
public interface OnFilterDoneListener {

    String getDropDownItemLabel();
}
