/*
 * Represents one calendar day that has courses scheduled, with the date split into year, month and
 * day integers, plus that day's courses.
 */
package tellarex.beiwai.com.linecourseorg.bean;

import java.util.List;

/**
 * 课程表中有课的一天：年月日与当天的课程列表。
 */
public class CourseSchedule extends Entity {

    private int year; //年
    /**
     * Counts from 1, so it differs by one from java.util.Calendar's zero-based MONTH field and
     * must be adjusted when converting.
     */
    private int month; //月，1-12
    private int day; //日
    private List<CalendarCourse> courseList; //当天的课程

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public List<CalendarCourse> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CalendarCourse> courseList) {
        this.courseList = courseList;
    }
}
