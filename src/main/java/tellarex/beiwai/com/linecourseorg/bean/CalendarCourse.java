/*
 * Holds one course id from a day's timetable, with a plain getter and setter.
 */
package tellarex.beiwai.com.linecourseorg.bean;

/**
 * 课程表某一天中的一门课程，只用到其 id。
 */
public class CalendarCourse extends Entity {

    private String id; //课程id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
