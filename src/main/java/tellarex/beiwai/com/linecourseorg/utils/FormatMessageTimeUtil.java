/*
 * Turns a millisecond timestamp into a display string whose detail depends on how close it is to
 * the current device time. Timestamps from the same day show only HH:mm, and the previous day in
 * the same month gets a 昨天 prefix. Other dates in the current year show month and day, and earlier
 * or later years also show the year. Every formatter is a new SimpleDateFormat in the default
 * locale and time zone.
 */
package tellarex.beiwai.com.linecourseorg.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FormatMessageTimeUtil {

    public static String getSysMsgTime(long time) {
        Calendar current = Calendar.getInstance();
        // Set to the input timestamp below, so each check compares a field of current against the
        // same field of this one.
        Calendar today = Calendar.getInstance();    //time

        today.setTimeInMillis(time);

        if(current.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            if(current.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
                // Plain difference of day-of-month numbers within one month. With now on the 15th,
                // a time on the 15th gives 0 (clock only), the 14th gives 1 (昨天 prefix), and the
                // 10th gives 5 (month-day pattern). The last day of the previous month goes to the
                // other-month branch instead.
                int diff = current.get(Calendar.DAY_OF_MONTH) - today.get(Calendar.DAY_OF_MONTH);
                switch(diff)
                {

                    case 0:
                        return  FormatMessageTimeUtil.getHourAndMin(time);
                    case 1:
                        return  "昨天 " + FormatMessageTimeUtil.getHourAndMin(time);
                    default:
                        return  FormatMessageTimeUtil.getTime(time, "M月d日   HH:mm");

                }

            } else {
                return  FormatMessageTimeUtil.getTime(time, "M月d日   HH:mm");
            }
        } else {
            return  FormatMessageTimeUtil.getYearTime(time, "yyyy年M月d日   HH:mm");
        }
    }

    public static String getHourAndMin(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return  format.format(new Date(time));
    }

    public static String getTime(long time, String format)
    {
        SimpleDateFormat myFmt = new SimpleDateFormat(format);
        return  myFmt.format(new Date(time));
    }

    public static String getYearTime(long time, String format)
    {
        SimpleDateFormat myFmt = new SimpleDateFormat(format);
        return myFmt.format(new Date(time));
    }

    /**
     * Compares only the Calendar.DATE (day-of-month) field of now and of time, returning true when
     * the two numbers differ.
     */
    public static boolean isOldTime(long time) {
        Calendar current = Calendar.getInstance();
        Calendar ct = Calendar.getInstance();    //time
        ct.setTimeInMillis(time);
        if(current.get(Calendar.DATE) != ct.get(Calendar.DATE)) {
            return true;
        } else {
            return false;
        }

    }

}
