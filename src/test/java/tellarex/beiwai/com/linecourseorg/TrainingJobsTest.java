/*
 * Robolectric tests for the training-task tab. Before each test the server state is reset. Each
 * test then logs in, switches the bottom bar to the course tab, taps list rows through row and
 * click, and follows the page each tap starts with open. Each assertion checks either the text
 * shown on screen or the enrolments kept in StandInServer. The private helpers at the end are
 * shared by all tests, and openElectives must only run on a MainActivity that trainingTab has
 * already brought to the course tab.
 */
package tellarex.beiwai.com.linecourseorg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.freshServer;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.idle;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.lastToast;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.login;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.nextStarted;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.open;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.openAndLeaveBeforeTheAnswers;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.pull;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.screenshot;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.texts;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.waitFor;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.waitForLoads;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallevia.www.basiclib.utils.PrefUtils;
import com.dallevia.www.courselearning.activity.ShowVideoActivity;
import com.dallevia.www.courselearning.fragment.CourseIntroFragment;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;
import tellarex.beiwai.com.linecourseorg.constant.Config;
import tellarex.beiwai.com.linecourseorg.ui.activity.SearchActivity;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.TrainingInstrucationsDetailFragment;
import tellarex.beiwai.com.linecourseorg.widget.CancelCourseDialog;

/** Jobs of the training-task tab: my classes, a class's leaderboard and instructions, electives, their search and preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrainingJobsTest {

    /**
     * The ongoing class that trainingTab waits for and whose card row() finds; the electives,
     * leaderboard and preview tests all go in through this card.
     */
    private static final String ONGOING = "2024年骨干英语教师线上研修班";

    @Before
    public void setUp() {
        // freshServer runs before every test, so each enrolment change asserted below starts from
        // the state it sets up, not from what an earlier test left.
        freshServer();
        idle(600);
    }

    @Test
    public void myClassesOngoingAndFinished() {
        MainActivity main = trainingTab("zhangsan", "123456");
        String shown = texts(main.getWindow().getDecorView());
        screenshot(main, "training-classes");
        // ongoing: class 3 (started) and 7 (not started); finished: class 9
        assertTrue(shown, shown.contains(ONGOING));
        assertTrue(shown, shown.contains("新教师入职培训班"));
        assertTrue(shown, shown.contains("2023年秋季教学能力提升班"));
        assertTrue(shown, shown.contains("2024-03-01"));
        // the class's study-hour ranking: me, then the two best other learners
        String card = texts(row(main, ONGOING));
        // texts() joins the card's views with newlines, so matching this exact sequence also
        // checks the order: my own entry first, then the two others with their ranks.
        assertTrue(card, card.contains("我\n第2名\n李四\n第1名\n王五\n第3名"));
    }

    @Test
    public void classLeaderboardAndInstructions() {
        MainActivity main = trainingTab("zhangsan", "123456");
        // The study-hour area of the card starts the leaderboard page, and open(main) returns that
        // new activity.
        click(row(main, ONGOING), R.id.ll_study_hour);
        Activity page = open(main);
        // Waits for the third learner's name, which only appears once the ranking response has
        // filled the list.
        waitFor("leaderboard", () -> texts(page.getWindow().getDecorView()).contains("王五"));
        String shown = texts(page.getWindow().getDecorView());
        screenshot(page, "training-leaderboard");
        assertTrue(shown, shown.contains("张三") && shown.contains("李四"));
        // second tab: the instructions handed on by the card (its typeDesc), through RichText
        TrainingInstrucationsDetailFragment instructions =
                find(((FragmentActivity) page).getSupportFragmentManager(), TrainingInstrucationsDetailFragment.class);
        assertNotNull(instructions);
        assertEquals("线上研修", texts(instructions.getView()).trim());
    }

    @Test
    public void electivesCancelAndAddChangeStoreAndList() {
        // This user starts with course 104 as the only elective, which is what openElectives waits
        // for. Cancelling it gives a count of 0, and then adding 103 gives 1.
        MainActivity main = trainingTab("lisi", "lisi2024");
        Activity centre = openElectives(main);
        screenshot(centre, "electives");

        click(row(centre, "信息技术与外语教学（面授）"), R.id.btn_study);
        waitFor("cancelled", () -> texts(centre.getWindow().getDecorView()).contains("当前已选0门"));
        // enrolled reads the server's stored enrolments, so this checks that the cancel reached
        // the server and not only the screen.
        assertFalse(enrolled("10002", "104"));

        click(row(centre, "跨文化交际"), R.id.btn_study);
        waitFor("added", () -> texts(centre.getWindow().getDecorView()).contains("当前已选1门"));
        assertTrue(enrolled("10002", "103"));
        assertEquals("选课成功", lastToast().trim());

        // the home tab's my-courses list follows
        MainActivity again = login("lisi", "lisi2024");
        waitFor("my courses", () -> texts(again.getWindow().getDecorView()).contains("英语语音教学"));
        ListView mine = (ListView) row(again, "英语语音教学").getParent();
        StringBuilder rows = new StringBuilder();
        // Each adapter item is serialised with fastjson, not read from the child views, so rows
        // the list has not laid out are checked too.
        for (int i = 0; i < mine.getAdapter().getCount(); i++) rows.append(JSON.toJSONString(mine.getAdapter().getItem(i)));
        assertTrue(rows.toString(), rows.toString().contains("跨文化交际"));
        assertFalse(rows.toString().contains("信息技术与外语教学（面授）"));
    }

    @Test
    public void refusedCancelShowsDialogAndRefusedAddShowsReason() {
        MainActivity main = trainingTab("zhangsan", "123456");
        Activity centre = openElectives(main);
        // 跨文化交际 has been studied already: the server refuses, the app shows its dialog
        click(row(centre, "跨文化交际"), R.id.btn_study);
        waitFor("cancel dialog", () -> ShadowDialog.getLatestDialog() instanceof CancelCourseDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The refusal leaves the server's enrolment for course 103 in place.
        assertTrue(enrolled("10001", "103"));

        // at most one elective: adding a second is refused with the server's reason
        dialog.dismiss();
        click(row(centre, "信息技术与外语教学（面授）"), R.id.btn_study);
        // The null check comes first because lastToast() may still return null while the request
        // is pending.
        waitFor("refusal toast", () -> lastToast() != null && lastToast().contains("最多可选1门课程"));
        assertFalse(enrolled("10001", "104"));
        // After the refused add, the selected count stays at one.
        assertTrue(texts(centre.getWindow().getDecorView()).contains("当前已选1门"));
    }


    @Test
    public void searchElectivesWithHistory() {
        MainActivity main = trainingTab("lisi", "lisi2024");
        Activity centre = openElectives(main);
        // the page's search item, in the host's tool bar (its listener leaves the click unconsumed)
        ((Toolbar) centre.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.search, 0);
        // Lets the started search page be recorded before open(centre) looks for it.
        idle(100);
        SearchActivity search = open(centre);

        Activity results = search(search, "教学");
        waitFor("results", () -> texts(results.getWindow().getDecorView()).contains("信息技术与外语教学（面授）"));
        screenshot(results, "elective-search");
        assertFalse(texts(results.getWindow().getDecorView()).contains("跨文化交际"));
        // The search term is saved to preferences under the elective-search history key.
        assertEquals("教学", PrefUtils.getString(search, Config.KEY_SEARCH_HISTORY_SELECT_COURSE, ""));
        // cancel from the results
        click(row(results, "信息技术与外语教学（面授）"), R.id.btn_study);
        waitFor("cancelled", () -> !enrolled("10002", "104"));

        // nothing matches: the list's own empty view
        Activity none = search(search, "没有这门课");
        waitFor("empty view", () -> texts(none.getWindow().getDecorView()).contains("暂无数据"));
        // History is kept newest first and comma-joined. After searching the first term and then
        // the second, the stored value is the second, a comma, then the first.
        assertEquals("没有这门课,教学", PrefUtils.getString(search, Config.KEY_SEARCH_HISTORY_SELECT_COURSE, ""));

        // clearing the history, after confirming
        idle(600);
        search.findViewById(R.id.tv_delete).performClick();
        // tapText returns true only if a TextView with exactly this text is found and its click is
        // handled, so this also proves the confirm button exists.
        assertTrue(tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        idle(600);
        assertEquals("", PrefUtils.getString(search, Config.KEY_SEARCH_HISTORY_SELECT_COURSE, ""));
        // With the history cleared, the page shows its empty view.
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void pullingUpUnderSearchResultsAddsNoRows() {
        JSONArray courses = JSON.parseArray(StandInServer.get("courses"));
        // Course index 3 is copied ten times, with ids 91 to 910, codes KC91 to KC910 and names
        // containing the search term. Together with the one existing match, that makes eleven
        // results.
        for (int i = 1; i <= 10; i++) {                          // eleven electives match: more than a page
            JSONObject copy = (JSONObject) courses.getJSONObject(3).clone();
            copy.put("id", "9" + i);
            copy.put("code", "KC9" + i);
            copy.put("name", "外语教学专题" + i);
            courses.add(copy);
        }
        StandInServer.put("courses", courses.toJSONString());
        MainActivity main = trainingTab("lisi", "lisi2024");
        Activity centre = openElectives(main);
        ((Toolbar) centre.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.search, 0);
        idle(100);
        Activity results = search(open(centre), "教学");
        ListView list = results.findViewById(R.id.listview);
        // Waits until all eleven matches are in the adapter before scrolling.
        waitFor("results", () -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
        waitForLoads();
        // Selecting position 10 moves to the last row, so the drag that follows happens at the end
        // of the list.
        list.setSelection(10);
        idle(200);
        // The drag is sent to the list's parent with a distance of -600. Once its loads finish, a
        // count still at 11 shows that the extra page request added no rows.
        pull((View) list.getParent(), -600);
        waitForLoads();
        assertEquals(11, list.getAdapter().getCount());
    }

    @Test
    public void previewLeftBeforeItsTabsArrive() throws Exception {
        MainActivity main = trainingTab("zhangsan", "123456");
        Activity centre = openElectives(main);
        click(row(centre, "跨文化交际"), R.id.rl_select_course_item);
        // The test has no assertion of its own. It passes as long as leaving the preview before
        // its responses arrive raises nothing.
        openAndLeaveBeforeTheAnswers(centre);
    }

    @Test
    public void previewElectiveIntroOutlineAndTrial() {
        MainActivity main = trainingTab("zhangsan", "123456");
        Activity centre = openElectives(main);
        click(row(centre, "跨文化交际"), R.id.rl_select_course_item);
        Activity preview = open(centre);
        waitFor("outline", () -> texts(preview.getWindow().getDecorView()).contains("1.1 什么是跨文化交际"));
        assertTrue("the course has essence pages", texts(preview.getWindow().getDecorView()).contains("课程精华"));
        screenshot(preview, "elective-preview");
        // the intro page now gets its address
        CourseIntroFragment intro = find(((FragmentActivity) preview).getSupportFragmentManager(), CourseIntroFragment.class);
        assertNotNull(intro);
        // The intro fragment's desUrl argument carries the course code KC103 for course 103.
        assertTrue(intro.getArguments().getString("desUrl"), intro.getArguments().getString("desUrl").contains("intro.html?courseCode=KC103"));

        // a lesson without trial opens nothing; the trial lesson opens the player
        click(row(preview, "1.2 案例研讨"), R.id.ll_tree_item);
        // nextStarted returns null when the tap started no activity, which is the case for a
        // lesson without a trial.
        assertNull(nextStarted(preview));
        click(row(preview, "1.1 什么是跨文化交际"), R.id.ll_tree_item);
        Intent player = nextStarted(preview);
        assertNotNull(player);
        assertEquals(ShowVideoActivity.class.getName(), player.getComponent().getClassName());
        // The player intent carries the trial address with the lesson's element id.
        assertTrue(player.getStringExtra("sxStudyURl").endsWith("trial.html?elementId=10311"));
    }

    // steps

    private static MainActivity trainingTab(String user, String pwd) {
        MainActivity main = login(user, pwd);
        ((BottomNavigationView) main.findViewById(R.id.bottomBar)).setSelectedItemId(R.id.tab_course);
        // Returns only once the ongoing class's name is visible, meaning the class list has
        // arrived.
        waitFor("training classes", () -> texts(main.getWindow().getDecorView()).contains(ONGOING));
        idle(600);
        waitForLoads();                    // the finished classes and each class's ranking are requests of their own
        return main;
    }

    /** The ongoing class's elective centre, once its list (asked for twice) has loaded. */
    private static Activity openElectives(MainActivity main) {
        // The elective-centre area of the ongoing class's card starts the centre page.
        click(row(main, ONGOING), R.id.ll_select_center);
        Activity centre = open(main);
        // Waits for a selected count of one, so this helper only suits users who start with
        // exactly one elective, as both logins used here do.
        waitFor("elective list", () -> texts(centre.getWindow().getDecorView()).contains("当前已选1门"));
        waitForLoads();
        return centre;
    }

    private static Activity search(SearchActivity search, String term) {
        // The text field sits inside the search_bar widget, so it is looked up within that view.
        EditText edit = search.findViewById(R.id.search_bar).findViewById(R.id.internal_et_search);
        edit.setText(term);
        // Sends the keyboard's search action to the field, as pressing search on the keyboard
        // would. The results page it starts is then returned by open(search), and later searches
        // reuse the same search page.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return open(search);
    }

    private static <F extends Fragment> F find(FragmentManager fm, Class<F> cls) {
        // This is a depth-first walk: each fragment is checked, then its child fragments. The
        // first match is returned, or null if none is found.
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            F inner = find(f.getChildFragmentManager(), cls);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The visible list row (of any list in the window) that shows the text. */
    private static View row(Activity activity, String text) {
        View found = findRow(activity.getWindow().getDecorView(), text);
        assertNotNull("no row showing " + text, found);
        return found;
    }

    private static View findRow(View v, String text) {
        // Only the ListView's current child views are checked, not its adapter, so a row scrolled
        // out of view is not found and row() fails its assertion.
        if (v instanceof ListView) {
            ListView list = (ListView) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            }
        }
        // A ListView is also a ViewGroup, so when none of its rows match, the walk continues into
        // its children and any list nested inside them.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = findRow(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Taps a view of the row; the screens ignore a tap within 500 ms of the one before. */
    private static boolean tapText(View v, String text) {
        // contentEquals compares against the TextView's CharSequence, so styled text still
        // matches. performClick returns true only when a click listener handled the tap.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void click(View row, int id) {
        // Every tap first idles for 600 ms, so taps from consecutive calls are always more than
        // 500 ms apart.
        idle(600);
        assertTrue(row.findViewById(id).performClick());
    }

    private static boolean enrolled(String userId, String courseId) {
        // Spaces are removed first. In the pattern, (?s) lets the dot match newlines, and [^}]*
        // keeps userId and courseId inside the same JSON object, with userId coming before
        // courseId. For example, {"userId":"10002","courseId":"104"} matches enrolled("10002",
        // "104").
        return StandInServer.get("enrolments").replace(" ", "")
                .matches("(?s).*\"userId\":\"" + userId + "\"[^}]*\"courseId\":\"" + courseId + "\".*");
    }
}
