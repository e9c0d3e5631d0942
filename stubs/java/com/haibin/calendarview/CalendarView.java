// Stand-in for the haibin CalendarView (com.haibin.calendarview), which no registry serves here.
// Written from the app's use in MyCalendarFragment: scrollToCurrent(), setOnlyCurrentMode(),
// setOnDateSelectedListener(OnDateSelectedListener), setWeekStarWithMon(), setSchemeDate(List).
// A drawn month grid: marked (scheme) days sit on a disc in their scheme colour; a tap on a day
// selects it and reports it with isClick true; a horizontal swipe moves to the previous or next
// month, selects its first day (today in the current month) and reports that with isClick false.
// A listener, when set, is told at once of the day selected then (isClick false).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends View and draws a single month, whereas the library's CalendarView is a FrameLayout of
 * month, week and year pagers. XML attributes are not read, and colours and sizes are fixed.
 * Listeners such as OnMonthChangeListener and calls such as getSelectedCalendar and
 * scrollToCalendar are absent.
 */
public class CalendarView extends View {

    public interface OnDateSelectedListener {
        /** isClick is true for a tap on a day, false when the month changed by a swipe. */
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    private static final String[] WEEK_FROM_SUNDAY = {"日", "一", "二", "三", "四", "五", "六"};
    private static final String[] WEEK_FROM_MONDAY = {"一", "二", "三", "四", "五", "六", "日"};
    private static final int ROWS = 6;
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int OTHER_MONTH_COLOR = 0xFFBBBBBB;
    private static final int WEEK_COLOR = 0xFF888888;
    private static final int TODAY_COLOR = 0xFF0A84FF;
    private static final int SELECTED_COLOR = 0xFF32B16C;
    private static final int SELECTED_FILL = 0x2232B16C;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final float density;
    private final float weekBarHeight;
    private final float rowHeight;

    private final Map<String, Integer> schemes = new HashMap<>();
    private OnDateSelectedListener onDateSelectedListener;
    private boolean weekStartsMonday;
    private boolean onlyCurrentMode;
    private int shownYear;
    private int shownMonth; // 1..12
    private int selYear, selMonth, selDay;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        weekBarHeight = 32 * density;
        rowHeight = 44 * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(1.5f * density);
        ringPaint.setColor(SELECTED_COLOR);
        java.util.Calendar now = java.util.Calendar.getInstance();
        shownYear = selYear = now.get(java.util.Calendar.YEAR);
        shownMonth = selMonth = now.get(java.util.Calendar.MONTH) + 1;
        selDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (Math.abs(dx) > Math.abs(dy)) {
                    // A sideways drag belongs to the calendar, not to a scrolling parent.
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The month changes only on a fast sideways fling. The library's pager follows the
                // drag and animates to the next page.
                if (Math.abs(vx) > Math.abs(vy) && Math.abs(vx) > 300 * density) {
                    changeMonth(vx < 0 ? 1 : -1);
                    return true;
                }
                return false;
            }
        });
    }

    /** The listener hears at once of the day selected now (isClick false), then of every later change. */
    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.onDateSelectedListener = listener;
        notifySelected(false);
    }

    /** Shows only the days of the shown month; days of the neighbouring months are left out. */
    public void setOnlyCurrentMode() {
        onlyCurrentMode = true;
        invalidate();
    }

    public void setWeekStarWithMon() {
        weekStartsMonday = true;
        invalidate();
    }

    /** Marks these days, each in its scheme colour; replaces the previous marks. */
    public void setSchemeDate(List<Calendar> dates) {
        schemes.clear();
        if (dates != null) {
            for (Calendar c : dates) {
                schemes.put(key(c.getYear(), c.getMonth(), c.getDay()), c.getSchemeColor());
            }
        }
        invalidate();
    }

    /** Goes to today's month and selects today, reporting it with isClick false. */
    public void scrollToCurrent() {
        // Jumps without animation. The library also has scrollToCurrent(boolean) to choose a
        // smooth scroll.
        java.util.Calendar now = java.util.Calendar.getInstance();
        shownYear = selYear = now.get(java.util.Calendar.YEAR);
        shownMonth = selMonth = now.get(java.util.Calendar.MONTH) + 1;
        selDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        invalidate();
        notifySelected(false);
    }

    private void changeMonth(int delta) {
        int index = shownYear * 12 + (shownMonth - 1) + delta;
        shownYear = index / 12;
        shownMonth = index % 12 + 1;
        java.util.Calendar now = java.util.Calendar.getInstance();
        boolean thisMonth = now.get(java.util.Calendar.YEAR) == shownYear
                && now.get(java.util.Calendar.MONTH) + 1 == shownMonth;
        selYear = shownYear;
        selMonth = shownMonth;
        selDay = thisMonth ? now.get(java.util.Calendar.DAY_OF_MONTH) : 1;
        invalidate();
        notifySelected(false);
    }

    private void onTap(float x, float y) {
        if (y < weekBarHeight || getWidth() <= 0) {
            return;
        }
        int col = (int) (x / (getWidth() / 7f));
        int row = (int) ((y - weekBarHeight) / rowHeight);
        if (col < 0 || col > 6 || row < 0 || row >= ROWS) {
            return;
        }
        int day = row * 7 + col - firstOffset() + 1;
        int days = daysInMonth(shownYear, shownMonth);
        if (day < 1 || day > days) {
            if (onlyCurrentMode) {
                return;
            }
            // A day of a neighbouring month: go to that month and select the day.
            int delta = day < 1 ? -1 : 1;
            int index = shownYear * 12 + (shownMonth - 1) + delta;
            shownYear = index / 12;
            shownMonth = index % 12 + 1;
            day = day < 1 ? daysInMonth(shownYear, shownMonth) + day : day - days;
        }
        selYear = shownYear;
        selMonth = shownMonth;
        selDay = day;
        invalidate();
        notifySelected(true);
    }

    private void notifySelected(boolean isClick) {
        if (onDateSelectedListener == null) {
            return;
        }
        Calendar c = new Calendar();
        c.setYear(selYear);
        c.setMonth(selMonth);
        c.setDay(selDay);
        Integer color = schemes.get(key(selYear, selMonth, selDay));
        if (color != null) {
            c.setSchemeColor(color);
        }
        onDateSelectedListener.onDateSelected(c, isClick);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (320 * density), widthMeasureSpec);
        int height = resolveSize((int) (weekBarHeight + ROWS * rowHeight) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        String[] week = weekStartsMonday ? WEEK_FROM_MONDAY : WEEK_FROM_SUNDAY;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textOffset = -(fm.ascent + fm.descent) / 2f;
        textPaint.setColor(WEEK_COLOR);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(week[i], cellWidth * i + cellWidth / 2f, weekBarHeight / 2f + textOffset, textPaint);
        }

        java.util.Calendar now = java.util.Calendar.getInstance();
        int ty = now.get(java.util.Calendar.YEAR);
        int tm = now.get(java.util.Calendar.MONTH) + 1;
        int td = now.get(java.util.Calendar.DAY_OF_MONTH);
        int offset = firstOffset();
        int days = daysInMonth(shownYear, shownMonth);
        int prevIndex = shownYear * 12 + shownMonth - 2;
        int prevDays = daysInMonth(prevIndex / 12, prevIndex % 12 + 1);
        float radius = Math.min(cellWidth, rowHeight) / 2f - 3 * density;

        for (int i = 0; i < ROWS * 7; i++) {
            int day = i - offset + 1;
            int y = shownYear, m = shownMonth;
            boolean inMonth = day >= 1 && day <= days;
            if (!inMonth) {
                if (onlyCurrentMode) {
                    continue;
                }
                int idx = shownYear * 12 + (shownMonth - 1) + (day < 1 ? -1 : 1);
                y = idx / 12;
                m = idx % 12 + 1;
                day = day < 1 ? prevDays + day : day - days;
            }
            float cx = cellWidth * (i % 7) + cellWidth / 2f;
            float cy = weekBarHeight + rowHeight * (i / 7) + rowHeight / 2f;
            Integer scheme = schemes.get(key(y, m, day));
            boolean selected = y == selYear && m == selMonth && day == selDay;
            int textColor = !inMonth ? OTHER_MONTH_COLOR : (y == ty && m == tm && day == td) ? TODAY_COLOR : TEXT_COLOR;
            if (scheme != null) {
                discPaint.setColor(scheme);
                canvas.drawCircle(cx, cy, radius, discPaint);
                textColor = 0xFFFFFFFF;
            } else if (selected) {
                discPaint.setColor(SELECTED_FILL);
                canvas.drawCircle(cx, cy, radius, discPaint);
            }
            if (selected) {
                canvas.drawCircle(cx, cy, radius + density, ringPaint);
            }
            textPaint.setColor(textColor);
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, textPaint);
        }
    }

    /** Number of cells before day 1 of the shown month in the first row. */
    private int firstOffset() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        int dow = c.get(java.util.Calendar.DAY_OF_WEEK); // SUNDAY = 1
        int first = weekStartsMonday ? java.util.Calendar.MONDAY : java.util.Calendar.SUNDAY;
        return (dow - first + 7) % 7;
    }

    private static int daysInMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private static String key(int y, int m, int d) {
        return y + "-" + m + "-" + d;
    }
}
