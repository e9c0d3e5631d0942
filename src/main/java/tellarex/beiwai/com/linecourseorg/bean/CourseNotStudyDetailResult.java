/*
 * Wraps one CourseNotStudyDetail as item, without extending Entity.
 */
package tellarex.beiwai.com.linecourseorg.bean;

public class CourseNotStudyDetailResult {

    private CourseNotStudyDetail item;

    public CourseNotStudyDetail getItem() {
        return item;
    }

    public void setItem(CourseNotStudyDetail item) {
        this.item = item;
    }
}
