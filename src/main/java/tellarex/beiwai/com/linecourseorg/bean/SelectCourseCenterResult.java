/*
 * Wraps a single TraningTaskGoingResult alongside a list of SelectCenterCourseDetail entries. Both
 * start as null.
 */
package tellarex.beiwai.com.linecourseorg.bean;

import java.util.List;

public class SelectCourseCenterResult extends Entity {
    private TraningTaskGoingResult item;
    private List<SelectCenterCourseDetail> items;

    public TraningTaskGoingResult getItem() {
        return item;
    }

    public void setItem(TraningTaskGoingResult item) {
        this.item = item;
    }

    public List<SelectCenterCourseDetail> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show through
     * getItems.
     */
    public void setItems(List<SelectCenterCourseDetail> items) {
        this.items = items;
    }
}
