/*
 * Robolectric tests of MainActivity and its home tab. Before each test, AppTestSupport resets the
 * server's store, toasts, started activities and static tap guards. Each test logs in through the
 * login screen and, where it needs other data, rewrites the server's stored JSON. It then taps
 * views and runs the main looper until lists, toasts, started intents or server records show the
 * expected result. The helpers find a ListView anywhere in the window by its adapter's class and
 * drag over the list's pull-to-refresh parent. The 600 ms idles before later taps keep each tap
 * outside the double-tap window noted in setUp.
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
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.login;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.nextStarted;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.screenshot;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.texts;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.typeLogin;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.waitFor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallevia.www.courselearning.activity.ShowVideoActivity;
import com.dallevia.www.db.dao.SyncCourseProgressDao;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.server.StandInServer;
import tellarex.beiwai.com.linecourseorg.adapter.course.TrainCourseListAdapter;
import tellarex.beiwai.com.linecourseorg.adapter.home.TodayLiveAdapter;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.ui.activity.LoginActivity;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.NoticeDetailFragment;
import tellarex.beiwai.com.linecourseorg.utils.upgrade.UpgradeService;

/** Jobs of the main screen and its home tab: tabs, my courses, filter, rolling notices, today's lives, update, sync. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

    @Before
    public void setUp() {
        // Gives each test a fresh server store and clears what earlier tests left behind.
        freshServer();
        // the screens ignore a tap within 500 ms of the one before (ViewUtils.isFastDoubleClick)
        idle(600);
    }

    @Test
    public void tabsSwitchTitleColourAndMineMenuAndBackTwiceLeaves() {
        MainActivity main = login("zhangsan", "123456");
        TextView title = main.findViewById(R.id.center_title);
        Toolbar toolbar = main.getToolBar();
        BottomNavigationView bar = main.findViewById(R.id.bottomBar);
        assertEquals("学习中心", title.getText().toString());
        // the store's only version is the app's own: no update dialog
        idle(1000);
        assertNull(main.findViewById(R.id.tv_upgrade));

        bar.setSelectedItemId(R.id.tab_mine);
        idle(100);
        assertEquals("我的", title.getText().toString());
        // The mine tab tints the toolbar with mine_bg, shows the resource area and adds one menu
        // item.
        assertEquals(main.getResources().getColor(R.color.mine_bg), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_resource).getVisibility());
        assertEquals(1, toolbar.getMenu().size());

        bar.setSelectedItemId(R.id.tab_course);
        idle(100);
        assertEquals("培训任务", title.getText().toString());
        // The course tab resets all three: white toolbar, resource area gone, empty menu.
        assertEquals(Color.WHITE, ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(View.GONE, main.findViewById(R.id.rl_resource).getVisibility());
        assertEquals(0, toolbar.getMenu().size());

        // The first press only shows the exit tip and keeps the activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", lastToast().trim());
        assertFalse(main.isFinishing());
        // Real time passes here, not idle time, and 1600 ms is longer than the 1.5 s window named
        // in the assertion below.
        try {
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        main.onBackPressed();
        assertFalse("a press after 1.5 s only shows the tip again", main.isFinishing());
        // A second press inside the window finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void myCoursesArePagedRefreshedAndRowsOpenTheirPages() {
        // 4 courses + 4 quizzes of zhangsan, and 4 more quizzes: 12 rows, two pages of 10
        JSONArray quizzes = JSON.parseArray(StandInServer.get("quizzes"));
        for (int i = 1; i <= 4; i++) {
            // Each extra quiz is a clone of the first, with a new id and name, so the first entry
            // stays as it was.
            JSONObject q = (JSONObject) quizzes.getJSONObject(0).clone();
            q.put("id", "QX" + i);
            q.put("quizName", "补充测验" + i);
            quizzes.add(q);
        }
        StandInServer.put("quizzes", quizzes.toJSONString());
        MainActivity main = login("zhangsan", "123456");
        ListView list = waitForList(main, TrainCourseListAdapter.class);
        // 12 rows at 10 per page, so the first page shows 10.
        waitFor("first page", () -> list.getAdapter().getCount() == 10);
        screenshot(main, "home_courses");
        assertTrue(texts(list).contains("英语课堂教学设计"));

        // Scrolls to the last row so that the upward drag below counts as loading more.
        list.setSelection(9);
        idle(200);
        pull((View) list.getParent(), -600);
        // The second page adds the remaining 2 rows: 10 + 2 = 12.
        waitFor("second page", () -> list.getAdapter().getCount() == 12);
        // Back at the top, a downward drag refreshes instead.
        list.setSelection(0);
        idle(500);
        pull((View) list.getParent(), 600);
        // A refresh replaces the list with the first page alone, so the count drops back from 12
        // to 10.
        waitFor("refreshed first page", () -> list.getAdapter().getCount() == 10);

        // a started course row opens the course; a started quiz row opens its test page
        idle(600);
        // getView builds a fresh row for position 0, and the tap goes to its course container.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_traincourse).performClick();
        Intent course = nextStarted(main);
        assertEquals(com.dallevia.www.courselearning.activity.CourseLearningActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("KC101", course.getStringExtra("courseCode"));
        assertEquals("LC1", course.getStringExtra("learnerCourseId"));
        // open takes the course intent off the started queue, so the next getNextStartedActivity
        // returns the quiz intent.
        AppTestSupport.open(main);

        idle(600);
        // According to the asserts below, position 4 is quiz Q1, the first row after the four
        // courses.
        list.getAdapter().getView(4, null, list).findViewById(R.id.ll_quiz_item).performClick();
        Intent quiz = shadowOf(main).getNextStartedActivity();
        assertEquals(com.dallevia.www.basiclib.activity.CommonActivity.class.getName(), quiz.getComponent().getClassName());
        Bundle args = quiz.getBundleExtra("BUNDLE_ARG");
        assertEquals("教学设计单元测试", args.getString("name"));
        assertTrue(args.getString("url").contains("Q1"));
    }

    @Test
    public void filterByClassAndNameReloadsListsAndResetClearsIt() {
        MainActivity main = login("zhangsan", "123456");
        ListView list = waitForList(main, TrainCourseListAdapter.class);
        // 8 rows: the user's 4 courses and 4 quizzes, fitting on one page.
        waitFor("my courses", () -> list.getAdapter().getCount() == 8);

        main.findViewById(R.id.iv_filter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        ViewGroup tags = content.findViewById(R.id.tagFlowLayout);
        // The tags arrive from their own request, so the test waits for them; only two classes
        // qualify.
        waitFor("class tags", () -> tags.getChildCount() == 2);
        String shownTags = texts(tags);
        assertTrue(shownTags.contains("新教师入职培训班"));
        assertFalse("a finished class is no filter", shownTags.contains("2023年秋季"));

        // class 7 holds one course and one quiz of zhangsan
        tags.getChildAt(1).performClick();
        // Confirm closes the popup and reloads the list for the chosen class.
        content.findViewById(R.id.btn_confirm).performClick();
        assertFalse(popup.isShowing());
        waitFor("filtered courses", () -> list.getAdapter().getCount() == 2);
        // The filter icon switches to its checked drawable while a filter is applied.
        assertEquals(R.mipmap.menu_filter_check, shadowOf(((android.widget.ImageView) main.findViewById(R.id.iv_filter)).getDrawable()).getCreatedFromResId());
        screenshot(main, "home_filtered");

        // a name that matches nothing in the class empties the list; reset brings everything back
        main.findViewById(R.id.iv_filter).performClick();
        // Waits out the double-tap window so the second tap is not dropped; the popup's content
        // view is reused, so the same content field works after reopening.
        idle(600);
        main.findViewById(R.id.iv_filter).performClick();
        ((TextView) content.findViewById(R.id.et_dynum)).setText("语音");
        content.findViewById(R.id.btn_confirm).performClick();
        waitFor("no match", () -> list.getAdapter().getCount() == 0);
        main.findViewById(R.id.iv_filter).performClick();
        idle(600);
        main.findViewById(R.id.iv_filter).performClick();
        // Reset clears both the class choice and the name, and the list reloads all 8 rows.
        content.findViewById(R.id.btn_reset).performClick();
        waitFor("all courses again", () -> list.getAdapter().getCount() == 8);
        assertEquals("", ((TextView) content.findViewById(R.id.et_dynum)).getText().toString());
    }

    @Test
    public void resetBeforeTheClassListArrivesKeepsThePopupWorking() {
        // The login is typed while the network is still up, so the login itself succeeds.
        LoginActivity login = typeLogin("zhangsan", "123456");
        waitFor("MainActivity after login", () -> nextStarted(login) != null);
        // offline, the popup's class list is never asked for, so its tags never arrive
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network goes down before MainActivity is built, so the screen starts offline.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

        main.findViewById(R.id.iv_filter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        ((TextView) content.findViewById(R.id.et_dynum)).setText("语音");
        // Reset runs with no tags loaded at all; the checks below show the popup stays open with
        // its field cleared.
        content.findViewById(R.id.btn_reset).performClick();
        idle(100);
        assertTrue(popup.isShowing());
        assertEquals(0, ((ViewGroup) content.findViewById(R.id.tagFlowLayout)).getChildCount());
        assertEquals("", ((TextView) content.findViewById(R.id.et_dynum)).getText().toString());
        // Confirm still closes the popup even though no class list has arrived.
        content.findViewById(R.id.btn_confirm).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void rollingNoticeShowsRecentNoticesAndTapOpensTheNotice() {
        MainActivity main = login("zhangsan", "123456");
        View roller = main.findViewById(R.id.notice_roller);
        // The roller stays hidden until the notices have arrived.
        waitFor("rolling notices", () -> roller.getVisibility() == View.VISIBLE);
        ViewGroup rolling = roller.findViewById(R.id.rolling_notice);
        String shown = texts(rolling);
        assertTrue(shown, shown.contains("关于开展线上研修中期检查的通知"));

        rolling.getChildAt(rolling.getChildCount() - 1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        // A notice opens the base package's CommonActivity, not the basiclib one used for quizzes,
        // with NoticeDetailFragment as its page and the notice id in its bundle.
        assertEquals(tellarex.beiwai.com.linecourseorg.base.activity.CommonActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(NoticeDetailFragment.class, ((PageInfo) detail.getSerializableExtra("PAGE_ARG")).getClazz());
        assertEquals("B1", detail.getBundleExtra("BUNDLE_ARG").getString("noticeIdKey"));
    }

    @Test
    public void todaysLivesNotStartedLiveRoomErrorAndReplay() {
        MainActivity main = login("zhangsan", "123456");
        // tap the tab "今日直播"
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.tab_layout);
        // The tabs are filled after a request, so the test waits for both to appear.
        waitFor("home tabs", () -> tabs.getTabCount() == 2);
        assertEquals("今日直播", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).view.performClick();
        // Lets the pager finish moving to the second page before the test checks its position.
        idle(1000);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        ListView list = waitForList(main, TodayLiveAdapter.class);
        waitFor("today's lives", () -> list.getAdapter().getCount() == 3);
        idle(500);
        screenshot(main, "home_lives");
        // sorted by start: the replay (V3), the live one (V1), the one not started (V2)
        assertTrue(texts(list.getAdapter().getView(2, null, list)).contains("未开始"));

        // The not-started row only shows a toast; nextStarted then returns null because nothing
        // was started.
        list.getAdapter().getView(2, null, list).findViewById(R.id.rl_live).performClick();
        assertEquals("直播未开始", lastToast().trim());
        assertNull(nextStarted(main));

        // Waits out the double-tap window before the next row tap.
        idle(600);
        list.getAdapter().getView(1, null, list).findViewById(R.id.rl_live).performClick();
        // The live-room error toast comes later than the tap, so the test waits for it instead of
        // reading it at once.
        waitFor("live SDK error", () -> lastToast() != null && lastToast().contains("无法进入直播间"));
        assertNull(nextStarted(main));

        idle(600);
        // The replay row starts ShowVideoActivity with a replay address that carries the live's id
        // V3.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_live).performClick();
        Intent replay = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowVideoActivity.class.getName(), replay.getComponent().getClassName());
        assertTrue(replay.getStringExtra("studyURL").contains("replay.html?id=V3"));
        assertEquals("LC1", replay.getStringExtra("learnerCourseId"));
    }

    @Test
    public void newerVersionShowsUpdateDialogAndUpgradeServiceDownloadsIt() {
        offerVersion("1.2.0");
        MainActivity main = login("zhangsan", "123456");
        // The dialog exists in the window only once its upgrade button can be found.
        waitFor("update dialog", () -> main.findViewById(R.id.tv_upgrade) != null);
        View dialog = (View) main.findViewById(R.id.ll_top);
        String shown = texts(dialog);
        assertTrue(shown, shown.contains("版本: 1.2.0") && shown.contains("修复若干问题"));
        screenshot(main, "home_update");

        TextView upgrade = main.findViewById(R.id.tv_upgrade);
        upgrade.performClick();
        // Robolectric records a started service without running it, so the test builds
        // UpgradeService itself and starts the download through the binder.
        Intent start = shadowOf(main).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), start.getComponent().getClassName());
        UpgradeService service = Robolectric.buildService(UpgradeService.class, start).create().get();
        ((UpgradeService.UpdateBinder) service.onBind(start)).start();
        // When the download ends, the button label changes to the install text.
        waitFor("download done", () -> "立即安装".equals(upgrade.getText().toString()));
        // The file name matches the last part of the package address set by offerVersion.
        java.io.File apk = new java.io.File(com.dallevia.www.basiclib.utils.FileUtils.getDownloadApkPath() + "app-1.2.0.apk");
        assertTrue(apk.length() > 0);
    }

    @Test
    public void updateDownloadThatFailsOffersToDownloadAgain() {
        // Keeps the original version list so it can be put back once the dialog is showing.
        String versions = StandInServer.get("appVersions");
        offerVersion("1.3.0");
        MainActivity main = login("zhangsan", "123456");
        waitFor("update dialog", () -> main.findViewById(R.id.tv_upgrade) != null);
        StandInServer.put("appVersions", versions);                // the package is withdrawn: its address answers 404
        TextView upgrade = main.findViewById(R.id.tv_upgrade);
        upgrade.performClick();
        Intent start = shadowOf(main).getNextStartedService();
        UpgradeService service = Robolectric.buildService(UpgradeService.class, start).create().get();
        ((UpgradeService.UpdateBinder) service.onBind(start)).start();
        // A failed download turns the button into the download-again label.
        waitFor("the retry label", () -> "重新下载".equals(upgrade.getText().toString()));
    }

    /** Adds a newer version to the server's list, its package named after it. */
    private static void offerVersion(String number) {
        JSONArray versions = JSON.parseArray(StandInServer.get("appVersions"));
        // A clone of the existing entry keeps its other fields, so only the version number,
        // package address and notes change.
        JSONObject newer = (JSONObject) versions.getJSONObject(0).clone();
        newer.put("versionNum", number);
        newer.put("appFileWhole", "https://courses.example/download/app-" + number + ".apk");
        newer.put("content", "修复若干问题");
        versions.add(newer);
        StandInServer.put("appVersions", versions.toJSONString());
        // Makes PackageManager.canRequestPackageInstalls answer true for the app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
    }

    @Test
    public void syncThreadSendsTheQueuedStudyProgress() {
        // Only the login is typed here; MainActivity is built later, so the queued row is already
        // stored when syncing starts.
        LoginActivity login = typeLogin("zhangsan", "123456");
        waitFor("MainActivity after login", () -> nextStarted(login) != null);
        // Record count before the sync, so the check below can look for exactly one more.
        int before = JSON.parseArray(StandInServer.get("studyRecords")).size();
        // One queued progress row with 42 seconds for element 10111 of LC1, the values that the
        // asserts below expect on the server.
        SyncCourseProgressDao.add("10001", "KC101", 42L, "10111", "LC1", "3", "", System.currentTimeMillis() - 60000);
        assertEquals(1, SyncCourseProgressDao.queryAllByUser("10001").size());

        // Building MainActivity starts the sync that sends the queued row.
        Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        waitFor("progress on the server", () -> JSON.parseArray(StandInServer.get("studyRecords")).size() == before + 1);
        JSONArray records = JSON.parseArray(StandInServer.get("studyRecords"));
        // The newest record is the one just sent.
        JSONObject sent = records.getJSONObject(records.size() - 1);
        assertEquals("LC1", sent.getString("learnerCourseId"));
        assertEquals(10111, sent.getIntValue("elementId"));
        assertEquals(42, sent.getIntValue("seconds"));
        // A row that has been sent is removed from the local queue.
        waitFor("queue emptied", () -> SyncCourseProgressDao.queryAllByUser("10001").isEmpty());
    }

    // helpers

    private static ListView waitForList(MainActivity main, Class<?> adapterClass) {
        // A one-slot array lets the lambda keep the list it found.
        ListView[] found = new ListView[1];
        // The whole window is searched again on each pass, because the list only appears once its
        // fragment and adapter exist.
        waitFor(adapterClass.getSimpleName() + " list", () -> (found[0] = (ListView) find(main.getWindow().getDecorView(),
                v -> v instanceof ListView && adapterClass.isInstance(((ListView) v).getAdapter()))) != null);
        return found[0];
    }

    /**
     * Depth-first, parent before children; returns the first match, or null if the tree holds
     * none.
     */
    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Drags a finger over the view by dy pixels (down > 0: pull to refresh; up < 0: load more) and lets go. */
    private static void pull(View layout, float dy) {
        // Fails at once if the list's parent is not the refresh layout, instead of failing later
        // as a wait that times out.
        assertTrue(layout instanceof SmartRefreshLayout);
        AppTestSupport.pull(layout, dy);
    }
}
