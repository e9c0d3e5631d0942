/*
 * Shows a month calendar as the list header and a drop-down filter of course types for the shown
 * month, and marks the days that have scheduled courses. requestData fetches the month's course
 * types from MineApi, stores them with a leading "全部课程" entry, and hands the list base an empty
 * success result, so the list itself never gets rows. onDataSuccessReceived then picks the type
 * filter and asks the presenter for the schedule. The presenter answers through
 * bulidSchemeCalendarData, which caches the days and marks them. Clicking a marked day opens its
 * detail page. Scrolling to another month changes curYearMonth and reloads, and isScrollMonth
 * decides whether the drop-down is refilled as a single or a double list.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.mine.CalendarMonthCourseDropMenuAdapter;
import tellarex.beiwai.com.linecourseorg.adapter.mine.CourseNotStudyListAdapter;
import tellarex.beiwai.com.linecourseorg.api.MineApi;
import tellarex.beiwai.com.linecourseorg.base.adapter.BaseDropMenuAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDropdownListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.CalendarCourse;
import tellarex.beiwai.com.linecourseorg.bean.CourseSchedule;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.bean.YearMonthCourse;
import tellarex.beiwai.com.linecourseorg.presenter.mine.GetCourseSchedulePresenterImpl;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import com.dallevia.www.basiclib.utils.ViewUtils;
import tellarex.beiwai.com.linecourseorg.view.mine.IGetCourseScheduleView;

import rx.Observable;
import rx.functions.Func1;

/**
 * 我的课程表(从课程进行进入的)和 课程表页面
 */
public class MyCalendarFragment extends BaseDropdownListFragment<YearMonthCourse> implements IGetCourseScheduleView, CalendarView.OnDateSelectedListener {

    // 记录子课程类型编号
    private String childCourseTypeId = "";
    // 滚动标识
    private boolean isScrollMonth = false;

    /**
     * Created in init and used only by requestData to load the month's course types.
     */
    private MineApi mineApi;
    // 当前年+当前月
    private String curYearMonth;
    // 所属年月课程列表
    private List<YearMonthCourse> yearMonthCourseList;

    private CommonAdapter adapter;
    private CalendarMonthCourseDropMenuAdapter dropMenuAdapter;

    /**
     * Last schedule delivered by the presenter; onDateSelected searches it to find the courses of
     * a clicked day.
     */
    private List<CourseSchedule> calendarResult;
    private GetCourseSchedulePresenterImpl schedulePresenter;

    private LayoutInflater mInflate;
    TextView mTextMonthDay;
    CalendarView mCalendarView;
    private int mYear;
    /**
     * When true, onDataSuccessReceived pre-selects the drop-down entry whose id equals the
     * courseId argument.
     */
    private boolean isFromMyCourse = false;
    private View headerView;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The month must be set before the first load, because requestData sends it unchanged.
        initCurYearMonth();
        schedulePresenter = new GetCourseSchedulePresenterImpl(this);
        mineApi = ServiceFactory.getInstance().createService(MineApi.class);
        mInflate = LayoutInflater.from(getContext());
        Bundle bundle = getArguments();
        if(bundle != null) {
            // A passed-in course id becomes the initial type filter; without arguments it stays
            // empty and no type is pre-selected.
            childCourseTypeId = bundle.getString("courseId", "");
            isFromMyCourse = bundle.getBoolean("isFromMyCourse", false);
        }

        // Bound to mDataList, which stays empty because requestData returns no items; the page
        // content is the calendar header.
        adapter = new CourseNotStudyListAdapter(mActivity, R.layout.list_my_course_item, (List) mDataList);
    }

    /**
     * Sets the month only if none is stored yet. Calendar.MONTH counts from zero, so it is
     * incremented first; for example MONTH 2 gives 3, which is padded to "03".
     */
    private void initCurYearMonth() {
        if(TextUtils.isEmpty(curYearMonth)) {
            Calendar now = Calendar.getInstance();
            StringBuilder yearMonth = new StringBuilder("" + now.get(Calendar.YEAR));
            if(now.get(Calendar.MONTH) + 1 < 10) {
                yearMonth.append("0").append(now.get(Calendar.MONTH) + 1);
            } else {
                yearMonth.append(now.get(Calendar.MONTH) + 1);
            }
            curYearMonth = yearMonth.toString();
        }
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        // Inflated without a parent, because ListView.addHeaderView attaches it later.
        headerView = mInflate.inflate(R.layout.my_calendar_layout_scroll, null, false);
        mTextMonthDay = headerView.findViewById(R.id.tv_month_day);
        mCalendarView =  headerView.findViewById(R.id.calendarView);
        // Starts on today's month and limits selection to the current month's days, so a click
        // always refers to the visible month.
        mCalendarView.scrollToCurrent();
        // 只能选择当前
        mCalendarView.setOnlyCurrentMode();
        // Clicks and month scrolls both arrive at onDateSelected, which uses isClick to tell them
        // apart.
        mCalendarView.setOnDateSelectedListener(this);
        mCalendarView.setWeekStarWithMon();
        mListView.addHeaderView(headerView);
    }

    protected void initWidget(View root) {
        super.initWidget(root);
        // The month is loaded in one request, so pull-to-refresh and paging are turned off.
        disablePtr();
        disableLoadMore();
    }

    /**
     * currentPage and pageSize are ignored; one call fetches all course types of curYearMonth.
     */
    protected Observable<OperateResult<YearMonthCourse>> requestData(int currentPage, int pageSize) {
        return mineApi.queryCoursesByMonth(BFClassApp.getUserId_2(), curYearMonth).flatMap(new Func1<OperateResult<YearMonthCourse>, Observable<OperateResult<YearMonthCourse>>>() {
            @Override
            public Observable<OperateResult<YearMonthCourse>> call(OperateResult<YearMonthCourse> operateResult) {
                yearMonthCourseList = operateResult.getItems();
                if(yearMonthCourseList == null) {
                    yearMonthCourseList = new ArrayList<>();
                }
                // A null item list is replaced by an empty one, so "全部课程" is always present and
                // the drop-down has at least one entry.
                yearMonthCourseList.add(0, new YearMonthCourse("全部课程"));
                // Swaps the server result for a success with no items. The list base therefore
                // shows no rows, while the type list is kept in yearMonthCourseList.
                OperateResult operateResult2 = OperateResult.getInstance();
                operateResult2.setCode(1);
                operateResult2.setItems(new ArrayList());
                return Observable.just(operateResult2);
            }
        });
    }

    @Override
    protected BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected BaseDropMenuAdapter getMenuAdapter(String[] headers) {
        // Anonymous subclass whose first drop-down panel is built as a single-choice list.
        dropMenuAdapter = new CalendarMonthCourseDropMenuAdapter(mActivity, headers, this) {
            @Override
            protected View createFirstView(int position) {
                return singleChoiceSingleListView(position);
            }
        };
        dropMenuAdapter.setDropDownMenu(mDropDownMenu);
        return dropMenuAdapter;
    }

    @Override
    protected void setAdapterDataSource() {
        // 设置下拉后的菜单数据
        if(yearMonthCourseList != null) {
            // 使用单列表
            if(isScrollMonth) {
                // After a month scroll the types refill the single list; after a day click or on
                // first load they fill the double list.
                dropMenuAdapter.setSingleListViewDatas(yearMonthCourseList);
            } else {
                // 使用双列表
                dropMenuAdapter.setDoubleListDatas(yearMonthCourseList);
            }
        }
    }

    protected int getArrayId() {
        return R.array.menu_title;
    }

    @Override
    protected void onDataChoiceComplete() {
        // An empty checked id is turned into null before it is sent as the type filter.
        childCourseTypeId = "".equals(dropMenuAdapter.getCheckedChildTypeId()) ? null : dropMenuAdapter.getCheckedChildTypeId();
        // The schedule is only requested when a month is known.
        if(!TextUtils.isEmpty(curYearMonth)) {
            schedulePresenter.getCourseSchedule(BFClassApp.getUserId_2(), curYearMonth, childCourseTypeId);
        }
    }

    /**
     * 构建日历-课程日程表日期
     */
    private void buildCalendarScheduleData(List<CourseSchedule> courseList) {
        // With a null or empty list the calendar's scheme marks are cleared.
        if(courseList != null && !courseList.isEmpty()) {
            List<com.haibin.calendarview.Calendar> calendarList = new ArrayList<>();
            for(CourseSchedule courseSchedule : courseList) {
                // Every course day gets the same mark color and scheme type 0; only the year,
                // month and day differ.
                com.haibin.calendarview.Calendar calendar = getSchemeCalendar(courseSchedule.getYear(), courseSchedule.getMonth(), courseSchedule.getDay(), 0xFF32B16C, 0);
                calendarList.add(calendar);
            }
            mCalendarView.setSchemeDate(calendarList);
        } else {
            mCalendarView.setSchemeDate(new ArrayList<com.haibin.calendarview.Calendar>());
        }
    }

    /**
     * Builds a calendar-view date carrying the mark color and scheme type that setSchemeDate will
     * draw.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, int schemeType) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setSchemeType(schemeType);
        return calendar;
    }

    @Override
    public void onDateSelected(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        mYear = calendar.getYear();
        // The title shows year and month; calendar months here are one-based, so no increment is
        // needed.
        mTextMonthDay.setText(mYear +"年" + calendar.getMonth()+"月");

        // 点击某一天
        if(isClick) {
            // Resets the flag so that a later drop-down refresh uses the double list again.
            isScrollMonth = false;
            // 重复点击处理
            if(ViewUtils.isFastDoubleClick()) {
                return;
            }

            // Builds yyyyMMdd for the detail page; for example month 3 and day 7 append "03" and
            // "07".
            StringBuilder yearMonth = new StringBuilder("" + mYear);
            if(calendar.getMonth() < 10) {
                yearMonth.append("0").append(calendar.getMonth());
            } else {
                yearMonth.append(calendar.getMonth());
            }
            if(calendar.getDay() < 10) {
                yearMonth.append("0").append(calendar.getDay());
            } else {
                yearMonth.append(calendar.getDay());
            }

            // Only the first schedule entry with the same year, month and day is used, because of
            // the break below. Days without an entry open nothing.
            if(calendarResult != null && calendarResult.size() > 0) {
                for(CourseSchedule courseSchedule : calendarResult) {
                    // 判断选择该天后有没有课程
                    if(courseSchedule.getYear() == calendar.getYear()
                            && courseSchedule.getMonth() == calendar.getMonth()
                            && courseSchedule.getDay() == calendar.getDay()) {
                        StringBuilder title = new StringBuilder("" + mYear).append("年").append(calendar.getMonth()).append("月").append(calendar.getDay()).append("日");
                        List<CalendarCourse> calendarCourseList = courseSchedule.getCourseList();
                        StringBuilder courseIdsBuilder = new StringBuilder();
                        if(calendarCourseList != null &&! calendarCourseList.isEmpty()) {
                            for(CalendarCourse calendarCourse : calendarCourseList) {
                                courseIdsBuilder.append(calendarCourse.getId());
                                courseIdsBuilder.append(",");
                            }
                            // Drops the trailing comma, so ids 5 and 9 become "5,9". With no
                            // courses the string stays empty and nothing is deleted.
                            courseIdsBuilder.deleteCharAt(courseIdsBuilder.length() - 1);
                        }
                        Bundle data = new Bundle();
                        data.putString("SELECTED_DAY", yearMonth.toString());
                        data.putString("courseIds", courseIdsBuilder.toString());
                        JumpPage.jump(mActivity, new PageInfo(title.toString(), CalendarDayCourseDetailListFragment.class), data);
                        break;
                    }
                }
            }
        } else {
            // 滚动月份
            // 本月课程类型根据年月位置进行变换
            StringBuilder yearMonth = new StringBuilder("" + mYear);
            if(calendar.getMonth() < 10) {
                yearMonth.append("0").append(calendar.getMonth());
            } else {
                yearMonth.append(calendar.getMonth());
            }
            // 滑动到不同的月份后课程变换
            if(!TextUtils.isEmpty(curYearMonth) && !curYearMonth.equalsIgnoreCase(yearMonth.toString())) {
                isScrollMonth = true;
                curYearMonth = yearMonth.toString();
                reloadPage();
            }
        }
    }

    @Override
    public void bulidSchemeCalendarData(List<CourseSchedule> courseList) {
        // Presenter callback. The list is cached before marking so that day clicks can look up
        // courses.
        this.calendarResult = courseList;
        // 日历日程表渲染
        buildCalendarScheduleData(courseList);
    }

    @Override
    protected boolean showContentIfEmptyList() {
        // The list is always empty, so this keeps the content and the calendar header visible
        // instead of an empty-state view.
        return true;
    }

    /**
     * Runs after requestData succeeds. When opened from a course, the entry whose id matches
     * childCourseTypeId (ignoring case) is checked, and its index, counting "全部课程" at 0, is passed
     * to the adapter. Otherwise the adapter's current choice is read, with empty turned into null.
     * In both cases the month's schedule is then requested.
     */
    protected void onDataSuccessReceived() {
        super.onDataSuccessReceived();
        if(!TextUtils.isEmpty(curYearMonth) && yearMonthCourseList != null && yearMonthCourseList.size() > 0) {
            if(isFromMyCourse && !TextUtils.isEmpty(childCourseTypeId)) {
                if(yearMonthCourseList != null && yearMonthCourseList.size() > 0) {
                    for(int i = 0; i < yearMonthCourseList.size(); i++) {
                        if(childCourseTypeId.equalsIgnoreCase(yearMonthCourseList.get(i).getId())) {
                            yearMonthCourseList.get(i).setChecked(true);
                            dropMenuAdapter.setItemCheckedByPosition(i);
                            break;
                        }
                    }
                }
            } else {
                childCourseTypeId = "".equals(dropMenuAdapter.getCheckedChildTypeId()) ? null : dropMenuAdapter.getCheckedChildTypeId();
            }
            // The schedule for the month and type filter comes back through
            // bulidSchemeCalendarData.
            schedulePresenter.getCourseSchedule(BFClassApp.getUserId_2(), curYearMonth, childCourseTypeId);
        }
    }
}
