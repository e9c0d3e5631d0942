/*
 * Wraps a list of CourseSchedule entries as items. The getter returns the stored list itself,
 * which is null until set.
 */
package tellarex.beiwai.com.linecourseorg.bean;

import java.util.List;

public class CourseScheduleResult extends Entity{

    private List<CourseSchedule> items;

    public List<CourseSchedule> getItems() {
        return items;
    }

    public void setItems(List<CourseSchedule> items) {
        this.items = items;
    }
}
