// Stand-in for the haibin CalendarView's Calendar (com.haibin.calendarview), which no registry
// serves here. Written from the app's use in MyCalendarFragment: a day (year, month 1-12, day)
// with a scheme colour and type, used for marked days and for the selected day.
package com.haibin.calendarview;

import java.io.Serializable;

public class Calendar implements Serializable {
    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private int schemeType;

    public Calendar() {
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /** Month of the year, 1 to 12. */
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

    /**
     * Package-private here but public in the library, so code outside com.haibin.calendarview
     * cannot read the colour back.
     */
    int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public void setSchemeType(int schemeType) {
        this.schemeType = schemeType;
    }
}
