/*
 * Drives the pages behind the mine tab's grid under Robolectric. Each test logs in, opens a grid
 * cell by its position, waits for the page's asynchronous loads, and checks rows, started intents,
 * toasts and what StandInServer stored. The pages are built from fragments and view pagers, so
 * lists are found by searching the window's view tree for the list whose adapter has an expected
 * class. The calendar is driven with synthetic touch events, and its marked days are read from a
 * private field. Some tests edit the server's JSON collections first to set up a case.
 */
package tellarex.beiwai.com.linecourseorg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.freshServer;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.idle;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.lastToast;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.mineTab;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.nextStarted;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.open;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.screenshot;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.texts;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.waitFor;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.waitForLoads;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallevia.www.basiclib.utils.OpenFileUtil;
import com.dallevia.www.basiclib.utils.PrefUtils;
import com.haibin.calendarview.CalendarView;

import java.io.File;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowEnvironment;

import standin.server.StandInServer;
import tellarex.beiwai.com.linecourseorg.constant.Config;
import tellarex.beiwai.com.linecourseorg.widget.StatusView;
import tellarex.beiwai.com.linecourseorg.widget.filter.typeview.SingleListView;
import tellarex.beiwai.com.linecourseorg.adapter.home.SharedResourceAdapter;
import tellarex.beiwai.com.linecourseorg.adapter.home.SharedResourceDetailAdapter;
import tellarex.beiwai.com.linecourseorg.adapter.home.TestToolListAdapter;
import tellarex.beiwai.com.linecourseorg.adapter.home.CalendarDayCourseDetailListAdapter;
import tellarex.beiwai.com.linecourseorg.adapter.mine.ExamExpandableListAdapter;
import tellarex.beiwai.com.linecourseorg.adapter.mine.ExamUnfinishedExpandableListAdapter;
import tellarex.beiwai.com.linecourseorg.adapter.mine.TransferListAdapter;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;


import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tellarex.beiwai.com.linecourseorg.adapter.mine.CourseHaveStudiedListAdapter;
import tellarex.beiwai.com.linecourseorg.adapter.mine.CourseNotStudyListAdapter;

/** Jobs of the mine tab's grid: course archive, timetable, shared resources, class transfer, test records, assessment tools. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordsJobsTest {

    @Before
    public void setUp() {
        freshServer();
        // After resetting the server, passes 600 ms of main-looper time before the first step of
        // each test.
        idle(600);
    }

    @Test
    public void courseArchiveListsBothTabsAndARowOpensItsProgress() {
        MainActivity main = mineTab("zhangsan", "123456");
        // Cell 1 opens the course archive; its first tab lists the courses still being studied.
        Activity page = grid(main, 1);
        ListView going = waitForList(page, CourseNotStudyListAdapter.class);
        waitFor("courses in progress", () -> going.getAdapter().getCount() == 4);
        assertTrue(texts(going).contains("英语课堂教学设计"));
        screenshot(page, "records_archive");

        // The row is a fresh view from the adapter, not the one on screen. Its click listener
        // still starts the progress page for that row.
        tap(going.getAdapter().getView(0, null, going).findViewById(R.id.rl_not_study_item));
        // The started intent carries the course name in the BUNDLE_ARG bundle.
        Intent row = nextStarted(page);
        assertEquals("英语课堂教学设计", row.getBundleExtra("BUNDLE_ARG").getString("courseName"));
        Activity detail = open(page);
        // The progress figure arrives from the server, so the page is polled until it shows 13.3%.
        waitFor("course progress", () -> texts(detail.getWindow().getDecorView()).contains("13.3%"));
        String progress = texts(detail.getWindow().getDecorView());
        assertTrue(progress, progress.contains("英语课堂教学设计") && progress.contains("请继续完成剩余课时的学习。"));
        screenshot(detail, "records_archive_detail");
        // the progress page passes the name on to the course under the key the course reads
        tap(detail.findViewById(R.id.rl_to_course));
        Intent course = nextStarted(detail);
        assertEquals(com.dallevia.www.courselearning.activity.CourseLearningActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("英语课堂教学设计", course.getStringExtra("coursename"));
        // The learner course id LC1 is passed along with the name.
        assertEquals("LC1", course.getStringExtra("learnerCourseId"));

        ((ViewPager) find(page.getWindow().getDecorView(), v -> v instanceof ViewPager)).setCurrentItem(1);
        // Switching the pager to its second page shows the finished courses; one is seeded, with a
        // score of 92.
        idle(500);
        ListView done = waitForList(page, CourseHaveStudiedListAdapter.class);
        waitFor("finished courses", () -> done.getAdapter().getCount() == 1);
        String shown = texts(done);
        assertTrue(shown, shown.contains("课堂管理艺术") && shown.contains("92"));
    }

    @Test
    public void timetableMarksTheMonthsCourseDaysAndADayListsItsCourses() {
        MainActivity main = mineTab("zhangsan", "123456");
        Activity page = grid(main, 0);
        // A one-element array lets the lambda passed to waitFor hand back the view it found.
        CalendarView[] found = new CalendarView[1];
        waitFor("calendar", () -> (found[0] = (CalendarView) find(page.getWindow().getDecorView(), v -> v instanceof CalendarView)) != null);
        CalendarView calendar = found[0];
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1 in the expected month title.
        assertEquals(now.get(java.util.Calendar.YEAR) + "年" + (now.get(java.util.Calendar.MONTH) + 1) + "月",
                ((TextView) page.findViewById(R.id.tv_month_day)).getText().toString());
        // Mark keys are year-month-day without zero padding; for example, month 6 and day 5 end in
        // -6-5.
        String today = now.get(java.util.Calendar.YEAR) + "-" + (now.get(java.util.Calendar.MONTH) + 1) + "-" + now.get(java.util.Calendar.DAY_OF_MONTH);
        waitFor("today marked", () -> marks(calendar).containsKey(today));
        java.util.Calendar later = (java.util.Calendar) now.clone();
        later.add(java.util.Calendar.DAY_OF_MONTH, 2);
        // The key is built the same way. Calendar.add rolls over month ends, so near the end of a
        // month this day falls in the next month and the check holds trivially.
        String otherUsersDay = later.get(java.util.Calendar.YEAR) + "-" + (later.get(java.util.Calendar.MONTH) + 1) + "-" + later.get(java.util.Calendar.DAY_OF_MONTH);
        assertFalse("a lesson of a course zhangsan does not take", marks(calendar).containsKey(otherUsersDay));
        screenshot(page, "records_timetable");

        // Lets the guard wait pass before the synthetic tap on today's cell, which starts the day
        // page.
        idle(600);
        tapDay(calendar, now);
        waitFor("day page", () -> nextStarted(page) != null);
        Activity day = open(page);
        ListView list = waitForList(day, CalendarDayCourseDetailListAdapter.class);
        // The day page's list fills after its load, and today's lesson must be among the rows.
        waitFor("the day's courses", () -> list.getAdapter().getCount() > 0);
        assertTrue(texts(list).contains("教学设计答疑"));
    }

    @Test
    public void timetableCourseMenuKeepsTheChosenCoursesDaysMarked() {
        MainActivity main = mineTab("zhangsan", "123456");
        Activity page = grid(main, 0);
        CalendarView[] found = new CalendarView[1];
        waitFor("calendar", () -> (found[0] = (CalendarView) find(page.getWindow().getDecorView(), v -> v instanceof CalendarView)) != null);
        CalendarView calendar = found[0];
        java.util.Calendar now = java.util.Calendar.getInstance();
        String today = now.get(java.util.Calendar.YEAR) + "-" + (now.get(java.util.Calendar.MONTH) + 1) + "-" + now.get(java.util.Calendar.DAY_OF_MONTH);
        waitFor("today marked", () -> marks(calendar).containsKey(today));
        // Counts the marked days for all courses, to be compared below once the filter has been
        // applied.
        int before = marks(calendar).size();

        // The course filter is the text view showing the all-courses label. Tapping it opens a
        // SingleListView menu of the user's courses.
        tap(find(page.getWindow().getDecorView(), v -> v instanceof TextView && "全部课程".contentEquals(((TextView) v).getText())));
        SingleListView<?> menu = (SingleListView<?>) find(page.getWindow().getDecorView(), v -> v instanceof SingleListView);
        assertNotNull(menu);
        String items = texts(menu);
        assertTrue(items, items.contains("英语课堂教学设计") && items.contains("英语语音教学"));
        // Keeps the last row whose text contains the course name; position stays -1 if no row
        // matches.
        int position = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (texts(menu.getAdapter().getView(i, null, menu)).contains("英语课堂教学设计")) position = i;
        }
        // Calls the list's item click directly with the row view, passing the index as both
        // position and id.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        // After the course is chosen, only its lessons stay marked: one day, today.
        waitFor("only the course's days", () -> marks(calendar).size() == 1);
        assertTrue(marks(calendar).containsKey(today));
        // before the choice: today's lesson of that course and the one three days ago of 英语语音教学 (if still this month)
        assertEquals(now.get(java.util.Calendar.DAY_OF_MONTH) > 3 ? 2 : 1, before);
        assertTrue(texts(page.getWindow().getDecorView()).contains("英语课堂教学设计"));

        // next month has no lessons of zhangsan: swiping to it leaves no day marked
        swipeToNextMonth(calendar);
        // Builds the expected title of the next month; add rolls the year over from December to
        // January.
        java.util.Calendar next = (java.util.Calendar) now.clone();
        next.add(java.util.Calendar.MONTH, 1);
        assertEquals(next.get(java.util.Calendar.YEAR) + "年" + (next.get(java.util.Calendar.MONTH) + 1) + "月",
                ((TextView) page.findViewById(R.id.tv_month_day)).getText().toString());
        // The next month's marks come from a new request, so loads must finish before the empty
        // map is checked.
        waitForLoads();
        assertTrue(marks(calendar).toString(), marks(calendar).isEmpty());
    }

    @Test
    public void sharedResourceIsDownloadedKeptAndOpened() {
        // Config.DownloadDir was fixed under the external storage of the JVM's first test; keep that storage
        ShadowEnvironment.setExternalStorageDirectory(new File(Config.DownloadDir).getParentFile().getParentFile().toPath());
        // the device knows PDFs
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // Cell 3 opens shared resources, two of which are seeded for this user.
        MainActivity main = mineTab("zhangsan", "123456");
        Activity page = grid(main, 3);
        ListView list = waitForList(page, SharedResourceAdapter.class);
        waitFor("resources", () -> list.getAdapter().getCount() == 2);
        assertTrue(texts(list).contains("英语教师课堂用语手册"));

        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.raly_share_resource));
        // Opening the first resource shows its files. The detail list may wrap its adapter for
        // headers, so counts go through unwrap.
        Activity detail = open(page);
        ListView files = waitForList(detail, SharedResourceDetailAdapter.class);
        waitFor("files", () -> unwrap(files.getAdapter()).getCount() == 2);
        screenshot(detail, "records_resource");
        Adapter adapter = unwrap(files.getAdapter());
        // The first tap on a file's download area downloads it. The app then records the file's
        // local path under a key made from its server path.
        tap(adapter.getView(0, null, files).findViewById(R.id.lin_down));
        // getDownloadedFilePath returns an empty string until the file has been kept.
        waitFor("downloaded", () -> !BFClassApp.getDownloadedFilePath("F1/files/datum/handbook-F1.pdf").isEmpty());
        File file = new File(BFClassApp.getDownloadedFilePath("F1/files/datum/handbook-F1.pdf"));
        assertTrue(file.length() > 0);

        // no app for PDFs: the page says so; with a viewer installed the kept file opens in it
        tap(adapter.getView(0, null, files).findViewById(R.id.lin_down));
        // With the file kept, the same tap tries to open it. No activity resolves the view intent
        // yet, so only the toast appears.
        assertEquals("您未安装可执行该文件的app，请先安装", lastToast().trim());
        assertNull(nextStarted(detail));
        // Registers a viewer for exactly the intent OpenFileUtil.openFile builds for this file, so
        // the package manager now resolves it.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "pdf.viewer";
        viewer.activityInfo.name = "pdf.viewer.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                OpenFileUtil.openFile(detail, "F1/files/datum/handbook-F1.pdf", file.getPath()), viewer);
        // On the third tap the kept file opens as ACTION_VIEW, with the PDF MIME type mapped at
        // the start of the test.
        tap(adapter.getView(0, null, files).findViewById(R.id.lin_down));
        Intent opened = nextStarted(detail);
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
        assertTrue(opened.getData().toString().endsWith(file.getName()));
    }

    @Test
    public void sharedResourceWithdrawnMeanwhileShowsTheServersMessage() {
        MainActivity main = mineTab("zhangsan", "123456");
        Activity page = grid(main, 3);
        ListView list = waitForList(page, SharedResourceAdapter.class);
        waitFor("resources", () -> list.getAdapter().getCount() == 2);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("英语教师课堂用语手册"));
        // the listed resource is taken off the server before it is opened
        JSONArray datums = JSON.parseArray(StandInServer.get("datums"));
        // Removes resource D1 from the server after the list has shown it.
        datums.removeIf(d -> "D1".equals(((JSONObject) d).getString("id")));
        StandInServer.put("datums", datums.toJSONString());

        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.raly_share_resource));
        Activity detail = open(page);
        // The detail's load fails: the server's message appears as a toast and the StatusView
        // switches to its error state.
        waitForLoads();
        assertEquals("资料不存在", lastToast() == null ? null : lastToast().trim());
        StatusView status = (StatusView) find(detail.getWindow().getDecorView(), v -> v instanceof StatusView);
        assertEquals(StatusView.ERROR_STATE, status.getCurrentState());
    }

    @Test
    public void classTransferIsAppliedThenListedAndShown() {
        MainActivity main = mineTab("zhangsan", "123456");
        // Cell 6 opens the class-transfer form.
        Activity form = grid(main, 6);
        pickFirstClass(form);
        ((EditText) form.findViewById(R.id.et_reason)).setText("工作调动");
        ((EditText) form.findViewById(R.id.et_intention)).setText("转入新教师入职培训班");
        // Waits past the guard of the last tap before committing.
        idle(600);
        commit(form);
        // The form finishes once the server has accepted it; the new record is the last one in
        // transfers.
        waitFor("form closed", form::isFinishing);
        JSONArray transfers = JSON.parseArray(StandInServer.get("transfers"));
        JSONObject stored = transfers.getJSONObject(transfers.size() - 1);
        assertEquals("10001", stored.getString("userId"));
        assertEquals("工作调动", stored.getString("reason"));

        // The form started the application list page. Its one row for this user shows the pending
        // status.
        Activity listPage = open(form);
        ListView list = waitForList(listPage, TransferListAdapter.class);
        waitFor("my application", () -> list.getAdapter().getCount() == 1);
        assertTrue(texts(list).contains("待处理"));
        // Tapping the row opens its detail, which shows the reason entered above.
        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.lin_item));
        Activity detail = open(listPage);
        waitFor("application detail", () -> texts(detail.getWindow().getDecorView()).contains("工作调动"));
        screenshot(detail, "records_transfer");
    }

    @Test
    public void transferFormRefusesAnEmptyReason() {
        MainActivity main = mineTab("zhangsan", "123456");
        Activity form = grid(main, 6);
        pickFirstClass(form);
        ((EditText) form.findViewById(R.id.et_reason)).setText("  ");
        ((EditText) form.findViewById(R.id.et_intention)).setText("转入新教师入职培训班");
        idle(600);
        // A reason of only spaces counts as empty. The form refuses it with a toast and stays
        // open, and the server keeps only the one seeded transfer.
        commit(form);
        idle(500);
        assertEquals("请输入您的转班原因", lastToast().trim());
        assertFalse(form.isFinishing());
        assertTrue(JSON.parseArray(StandInServer.get("transfers")).size() == 1);
    }

    @Test
    public void testRecordsGroupByCourseWithTheLocksAndAnUnfinishedOneOpens() {
        MainActivity main = mineTab("zhangsan", "123456");
        // Cell 2 opens the test records; the first tab groups unfinished tests by course.
        Activity page = grid(main, 2);
        ExpandableListView list = waitForExpandable(page, ExamUnfinishedExpandableListAdapter.class);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        waitFor("unfinished tests", () -> adapter.getGroupCount() == 2);
        screenshot(page, "records_tests");
        // Group texts come from views built by the adapter. Group 0 is the course the user is
        // studying.
        assertEquals("英语课堂教学设计\n", texts(adapter.getGroupView(0, true, null, list)));
        assertEquals(2, adapter.getChildrenCount(0));
        // Group 1's first child is a survey with no score, which is shown as "--".
        String survey = texts(adapter.getChildView(1, 0, false, null, list));
        assertTrue(survey, survey.contains("语音教学调查问卷") && survey.contains("--"));
        // the final exam stays shut below 80 % of the hours (13.3 % studied)
        View exam = adapter.getChildView(0, 1, false, null, list);
        assertTrue(texts(exam), texts(exam).contains("英语课堂教学设计结业考试") && texts(exam).contains("尚未完成80%课时"));
        tap(exam.findViewById(R.id.rl_sub_item));
        // A tap on the locked exam starts nothing.
        assertNull(nextStarted(page));
        // the unit test opens its test page
        tap(adapter.getChildView(0, 0, false, null, list).findViewById(R.id.rl_sub_item));
        // The unit test opens the shared CommonActivity, with the test's name and a URL naming
        // paper P1.
        Intent test = nextStarted(page);
        assertEquals(com.dallevia.www.basiclib.activity.CommonActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("教学设计单元测试", test.getBundleExtra("BUNDLE_ARG").getString("name"));
        assertTrue(test.getBundleExtra("BUNDLE_ARG").getString("url").contains("P1"));
        open(page);

        // finished: the old class's exam with its score
        ((ViewPager) find(page.getWindow().getDecorView(), v -> v instanceof ViewPager)).setCurrentItem(1);
        // The second tab lists finished tests: one group holding the old class's exam with a score
        // of 92.
        idle(500);
        ExpandableListView finished = waitForExpandable(page, ExamExpandableListAdapter.class);
        ExpandableListAdapter done = finished.getExpandableListAdapter();
        waitFor("finished tests", () -> done.getGroupCount() == 1);
        String result = texts(done.getChildView(0, 0, false, null, finished));
        assertTrue(result, result.contains("课堂管理结业考试") && result.contains("92"));
    }

    @Test
    public void examHandedInAndAwaitingApprovalShowsItsLock() {
        // zhangsan handed in the final exam; its recorded answer waits for the teacher's marking
        JSONArray results = JSON.parseArray(StandInServer.get("quizResults"));
        // Records an answer by user 10001 to paper P2, quiz Q2, with a score of 60, as the final
        // exam's handed-in result.
        JSONObject waiting = new JSONObject();
        waiting.put("paper", "P2");
        waiting.put("quizId", "Q2");
        waiting.put("userId", "10001");
        waiting.put("score", 60);
        waiting.put("at", "2024-06-01 10:00:00");
        results.add(waiting);
        StandInServer.put("quizResults", results.toJSONString());
        MainActivity main = mineTab("zhangsan", "123456");
        Activity page = grid(main, 2);
        ExpandableListView list = waitForExpandable(page, ExamUnfinishedExpandableListAdapter.class);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        waitFor("unfinished tests", () -> adapter.getGroupCount() == 2);
        String exam = texts(adapter.getChildView(0, 1, false, null, list));
        // With that result, the exam row shows the awaiting-approval label instead of the hours
        // lock.
        assertTrue(exam, exam.contains("英语课堂教学设计结业考试") && exam.contains("未审批"));
    }

    @Test
    public void assessmentToolLogsInAgainAndOpensItsPage() {
        MainActivity main = mineTab("zhangsan", "123456");
        // Cell 5 opens the assessment tools. Two are listed, and the first is rendered as its name
        // and description lines.
        Activity page = grid(main, 5);
        ListView list = waitForList(page, TestToolListAdapter.class);
        waitFor("tools", () -> list.getAdapter().getCount() == 2);
        assertEquals("英语口语能力测评\n朗读与自由表达，系统自动评分\n", texts(list.getAdapter().getView(0, null, list)));
        screenshot(page, "records_tools");
        // Clearing the token forces the app to log in again with the stored credentials before it
        // can open the tool.
        PrefUtils.putString(page, "jwtToken", "");
        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.ll_item));
        waitFor("tool page", () -> nextStarted(page) != null);
        assertFalse("logged in again", PrefUtils.getString(page, "jwtToken", "").isEmpty());
        // The tool opens in CommonActivity, with a URL naming the tool's paper and the tool id.
        Intent tool = nextStarted(page);
        assertEquals(com.dallevia.www.basiclib.activity.CommonActivity.class.getName(), tool.getComponent().getClassName());
        Bundle args = tool.getBundleExtra("BUNDLE_ARG");
        assertEquals("英语口语能力测评", args.getString("name"));
        assertEquals("https://courses.example/quiz/paper.html?paper=P4&tool=T1", args.getString("url"));
    }

    @Test
    public void assessmentToolStaysShutWhenTheStoredPasswordNoLongerLogsIn() {
        MainActivity main = mineTab("zhangsan", "123456");
        Activity page = grid(main, 5);
        ListView list = waitForList(page, TestToolListAdapter.class);
        waitFor("tools", () -> list.getAdapter().getCount() > 0);
        // A stored password the server rejects makes the re-login fail with the server's message.
        PrefUtils.putString(page, "password", "changed-elsewhere");
        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.ll_item));
        waitFor("login refused", () -> "用户名或密码错误".equals(lastToast() == null ? null : lastToast().trim()));
        // Waits a further second so that a late start would still be caught by the null check.
        idle(1000);
        assertNull(nextStarted(page));
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** Taps the mine grid's cell at the position (KCB, KCDA, CSDA, GXZY, WDXZ, CPGJ, ZBSQ) and opens the page it starts. */
    private static Activity grid(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.gridview);
        idle(600);
        // Clicks the cell through the grid's item-click path with no view, passing the cell index
        // as both position and id.
        grid.performItemClick(null, position, position);
        waitFor("the cell's page", () -> nextStarted(main) != null);
        return open(main);
    }

    private static void pickFirstClass(Activity form) {
        // The selector's class list loads asynchronously, so the form gets time and its loads are
        // awaited before the selector is tapped.
        idle(1000);
        waitForLoads();
        tap(form.findViewById(R.id.tv_select));
        // The selector opens a PopupWindow whose ListView holds the user's two classes. Choosing
        // the first writes its name into the selector.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView classes = (ListView) find(popup.getContentView(), v -> v instanceof ListView);
        assertEquals(2, classes.getAdapter().getCount());
        tap(classes.getAdapter().getView(0, null, classes).findViewById(R.id.ll_clazz));
        assertEquals("2024年骨干英语教师线上研修班", ((TextView) form.findViewById(R.id.tv_select)).getText().toString());
    }

    /** Taps the toolbar's commit item. */
    private static void commit(Activity form) {
        Toolbar toolbar = ((tellarex.beiwai.com.linecourseorg.base.activity.BaseToolBarActivity) form).getToolBar();
        assertEquals("提交", toolbar.getMenu().findItem(R.id.menu_transfercommit).getTitle().toString());
        // the toolbar's listener posts the click to the page and leaves it unconsumed (returns false)
        toolbar.getMenu().performIdentifierAction(R.id.menu_transfercommit, 0);
        // Runs the click that the toolbar listener posted to the page.
        idle(100);
    }

    private static ExpandableListView waitForExpandable(Activity page, Class<?> adapterClass) {
        ExpandableListView[] found = new ExpandableListView[1];
        // Polls until a view in the window is an ExpandableListView whose adapter has the given
        // class; the array carries that view out of the lambda.
        waitFor(adapterClass.getSimpleName() + " list", () -> (found[0] = (ExpandableListView) find(page.getWindow().getDecorView(),
                v -> v instanceof ExpandableListView && adapterClass.isInstance(((ExpandableListView) v).getExpandableListAdapter()))) != null);
        return found[0];
    }

    @SuppressWarnings("unchecked")
    private static java.util.Map<String, Integer> marks(CalendarView calendar) {
        try {
            // schemes is private in CalendarView. The returned map is the live one, keyed by day
            // strings, so later reads see new marks.
            java.lang.reflect.Field f = CalendarView.class.getDeclaredField("schemes");
            f.setAccessible(true);
            return (java.util.Map<String, Integer>) f.get(calendar);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the day's cell on the month grid (week bar 32 dp, rows 44 dp, weeks from Monday). */
    private static void tapDay(CalendarView calendar, java.util.Calendar day) {
        float density = calendar.getResources().getDisplayMetrics().density;
        java.util.Calendar first = (java.util.Calendar) day.clone();
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // Calendar.DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so this counts columns from
        // Monday. A month starting on a Sunday gets offset (1 - 2 + 7) % 7 = 6.
        int offset = (first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.MONDAY + 7) % 7;
        // Example: offset 6 and the 15th give cell 20, which is column 6 and row 2. So x = 6.5
        // column widths and y = 32 dp + 2.5 × 44 dp.
        int cell = offset + day.get(java.util.Calendar.DAY_OF_MONTH) - 1;
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7f;
        float y = 32 * density + (cell / 7 + 0.5f) * 44 * density;
        long t = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms apart at the same point count as a tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** Swipes the month grid from right to left, as a user goes to the next month. */
    private static void swipeToNextMonth(CalendarView calendar) {
        float y = calendar.getHeight() / 2f;
        // Four moves at 1/5 steps, to 0.68, 0.56, 0.44 and 0.32 of the width, then the up at 0.2.
        // This 60 % leftward drag turns the grid to the next month.
        float from = calendar.getWidth() * 0.8f;
        float to = calendar.getWidth() * 0.2f;
        long t = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 4; i++) {
            calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
        }
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to, y, 0));
        idle(100);
    }

    private static ListView waitForList(Activity page, Class<?> adapterClass) {
        ListView[] found = new ListView[1];
        // Polls like waitForExpandable, but unwraps the adapter first, so lists with headers or
        // footers still match.
        waitFor(adapterClass.getSimpleName() + " list", () -> (found[0] = (ListView) find(page.getWindow().getDecorView(),
                v -> v instanceof ListView && adapterClass.isInstance(unwrap(((ListView) v).getAdapter())))) != null);
        return found[0];
    }

    private static Adapter unwrap(Adapter a) {
        // ListView wraps its adapter in a HeaderViewListAdapter when headers or footers exist; the
        // app's own adapter is the wrapped one.
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static View find(View v, Predicate<View> p) {
        // Searches depth first in pre-order: the root is tested first, then each child's subtree
        // in index order. Returns null when none match.
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the view as a user would: not within the app's double-click guard of the previous tap. */
    private static void tap(View v) {
        // Passes 600 ms of looper time before the click to clear the guard. The 100 ms after the
        // click lets work posted by it run.
        idle(600);
        v.performClick();
        idle(100);
    }
}
