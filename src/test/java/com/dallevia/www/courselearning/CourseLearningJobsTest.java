/*
 * Robolectric tests that log in, open a course from the home tab and drive CourseLearningActivity
 * and the pages it starts. They check results against views, stored preferences, started intents
 * and study counts read back from the server. Each test starts with freshServer; learnCount is
 * read before an action and polled after it, so each report shows as a rise of exactly one. The
 * helpers at the end wrap the steps: openCourse waits for the outline and its loads, and
 * outlineRow expands and scrolls to reach a node. Taps wait 600 ms first, and views are found by
 * walking only the visible tree.
 */
package com.dallevia.www.courselearning;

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
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.open;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.screenshot;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.texts;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.waitFor;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.waitForLoads;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallevia.www.R;
import com.dallevia.www.basiclib.activity.CommonActivity;
import com.dallevia.www.basiclib.bean.CLPageInfo;
import com.dallevia.www.basiclib.utils.PrefUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;
import com.dallevia.www.courselearning.activity.CourseLearningActivity;
import com.dallevia.www.courselearning.activity.ImageBrowserActivity;
import com.dallevia.www.courselearning.activity.ShowVCourseActivity;
import com.dallevia.www.courselearning.activity.ShowVideoActivity;
import com.dallevia.www.courselearning.adapter.OutlineTreeAdapter;
import com.dallevia.www.courselearning.fragment.CoursePDFFragment;
import com.dallevia.www.courselearning.fragment.DisplayFilesFragment;
import com.dallevia.www.courselearning.fragment.ExamEvaluationFragment;
import com.dallevia.www.db.dao.SyncCourseProgressDao;
import com.dallevia.www.db.model.SyncCourseProgress;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.server.StandInServer;
import tellarex.beiwai.com.linecourseorg.MainActivity;

/**
 * Course learning from a course row of the home tab: the course's tabs and outline, its audio, image,
 * PDF/WPS, H5 and live leaves, the resources tab and the knowledge point page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class CourseLearningJobsTest {

    /**
     * The course row tapped on the home tab in most tests; the assertions show its course code is
     * KC101.
     */
    private static final String COURSE = "英语课堂教学设计";

    @Before
    public void setUp() {
        freshServer();
        // The double-tap guard keeps its last tap time across tests (a static); start this test's taps after it.
        ViewUtils.isFastDoubleClick();
    }

    @Test
    public void openCourse_showsServerTabsOutlineWithStudyStateAndWebTab() throws Exception {
        // Logs in, taps the course, and waits until the outline list has its adapter and the
        // pending loads have settled.
        CourseLearningActivity course = openCourse("zhangsan", "123456", COURSE);
        screenshot(course, "course_learning_outline");

        // The expected string holds one tab label per line, in tab order.
        assertEquals("大纲\n精华\n资料\n简介\n考核\n", texts(course.findViewById(R.id.tab_layout)));
        // The chapter of the last studied element (1.7) opens by itself; states come from the study records.
        assertEquals(R.mipmap.cl_studyed, stateIcon(course, "1.1 课程导入（视频）"));
        assertEquals(R.mipmap.cl_studing, stateIcon(course, "1.4 名师说课（音频）"));
        assertEquals(R.mipmap.cl_unstudy, stateIcon(course, "1.5 教学设计模板（PDF）"));
        // Opening the course stores the last course as JSON in preferences; its code and
        // learner-course id are checked here.
        JSONObject last = JSON.parseObject(PrefUtils.getString(course, "LAST_LEARN_COURSE", ""));
        assertEquals("KC101", last.getString("courseCode"));
        assertEquals("LC1", last.getString("learnerCourseId"));

        // The intro is tab index 3; openTab returns the page only after the pager has scrolled to
        // it.
        View page = openTab(course, "简介", 3);
        // The Robolectric WebView shadow reports the last URL loaded, which carries the course
        // code as a query parameter.
        assertEquals("https://courses.example/course/intro.html?courseCode=KC101", shadowOf((WebView) find(page, v -> v instanceof WebView)).getLastLoadedUrl());
        screenshot(course, "course_learning_intro");
    }

    @Test
    public void audioLeaf_playsInPopupAndReportsTheStudy() throws Exception {
        CourseLearningActivity course = openCourse("zhangsan", "123456", COURSE);
        // Read before the tap, so the report is proven by a rise of exactly one.
        int before = learnCount("20001", "KC101", 10114);
        // Every media source reports a 500 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));

        clickOutline(course, "1.4 名师说课（音频）");
        // The audio leaf opens a PopupWindow rather than an activity; the application shadow
        // returns the last popup shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        screenshot(course, "course_learning_audio");
        // A local study record for element 10114 is already in the app's database when the popup
        // opens.
        assertNotNull(local("10114"));
        idle(600);
        popup.getContentView().findViewById(R.id.audio_play).performClick();
        idle(100);
        // getCreatedFromResId tells which resource the drawable came from; the play button must
        // now show the pause image.
        assertEquals(R.mipmap.cl_btn_pause, shadowOf(((ImageView) popup.getContentView().findViewById(R.id.audio_play)).getDrawable()).getCreatedFromResId());

        // Leaving through continue-study must close the popup and send the audio report.
        popup.getContentView().findViewById(R.id.tv_continue_study).performClick();
        assertFalse(popup.isShowing());
        // Polled, because the report reaches the server asynchronously.
        waitFor("audio study report", () -> learnCount("20001", "KC101", 10114) == before + 1);
    }

    @Test
    public void imageLeaf_opensImageBrowserAndReportsOnLeaving() throws Exception {
        CourseLearningActivity course = openCourse("zhangsan", "123456", COURSE);
        int before = learnCount("20001", "KC101", 10117);

        clickOutline(course, "1.7 板书设计示例（图片）");
        Intent intent = nextStarted(course);
        assertEquals(ImageBrowserActivity.class.getName(), intent.getComponent().getClassName());
        // The browser is built from the started intent, so it gets the same extras, and then goes
        // through setup to the resumed state.
        ActivityController<ImageBrowserActivity> shown = Robolectric.buildActivity(ImageBrowserActivity.class,
                shadowOf(course).getNextStartedActivity()).setup();
        ImageBrowserActivity browser = shown.get();
        ImageView photo = browser.findViewById(R.id.photoview);
        waitFor("image loaded", () -> photo.getDrawable() != null);
        screenshot(browser, "course_learning_image");

        // The image report is expected only after pause and stop, that is, when the user leaves
        // the image.
        shown.pause().stop();
        waitFor("image study report", () -> learnCount("20001", "KC101", 10117) == before + 1);
    }

    @Test
    public void pdfLeaf_downloadsOnceThenOpensAtTheLastPage() throws Exception {
        CourseLearningActivity course = openCourse("zhangsan", "123456", COURSE);
        // The download URL also forms part of the preference key that caches the local file path.
        String url = "https://courses.example/files/kc101/design-10115.pdf";

        clickOutline(course, "1.5 教学设计模板（PDF）");
        waitFor("PDF page opened", () -> nextStarted(course) != null);
        // The reader page gets its arguments in the BUNDLE_ARG bundle: the local file path and the
        // key of its last page.
        Bundle args = shadowOf(course).getNextStartedActivity().getBundleExtra("BUNDLE_ARG");
        File file = new File(args.getString("filepath"));
        // Read as ISO-8859-1 so that each byte maps to one char; the file must begin with the PDF
        // signature.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        // The cache key is the element id followed by the URL, and its value is the file path.
        assertEquals(file.getPath(), PrefUtils.getString(course, "10115" + url, ""));
        assertEquals("20001_10115", args.getString("pageKey"));

        // The reader left page 3 last time; the second tap opens the cached file without downloading.
        PrefUtils.putInt(course, "20001_10115", 2);
        // Counting the dialogs shown before the second tap proves that no download dialog appears
        // for the cached file.
        int dialogs = ShadowDialog.getShownDialogs().size();
        clickOutline(course, "1.5 教学设计模板（PDF）");
        Intent again = nextStarted(course);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(file.getPath(), again.getBundleExtra("BUNDLE_ARG").getString("filepath"));
        CommonActivity reader = open(course);
        CoursePDFFragment pdf = (CoursePDFFragment) reader.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        // pageIndex is private, so it is read by reflection; 2 shows the reader started at the
        // stored page.
        Field page = CoursePDFFragment.class.getDeclaredField("pageIndex");
        page.setAccessible(true);
        assertEquals(2, page.getInt(pdf));
    }

    @Test
    public void wpsLeaf_opensTheDocumentPageOfTheWpsOrg() throws Exception {
        CourseLearningActivity course = openCourse("zhangsan", "123456", COURSE);
        // Documents open in the WPS page only for the org "org_bwzkt"; login here writes "org_bwedu".
        PrefUtils.putString(course, "pro_orgcode", "org_bwzkt");

        clickOutline(course, "1.6 教案范例（WPS文档）");
        Intent intent = nextStarted(course);
        // The intent names the page's fragment class through the CLPageInfo in PAGE_ARG.
        assertEquals(DisplayFilesFragment.class, ((CLPageInfo) intent.getSerializableExtra("PAGE_ARG")).getClazz());
        assertEquals("wps-10116", intent.getBundleExtra("BUNDLE_ARG").getString("fileId"));
        CommonActivity page = open(course);
        // The page loads a bundled asset page, not the document's own URL.
        assertEquals("file:///android_asset/display_file.html", webUrl(page));
    }

    @Test
    public void h5Leaves_openTheCoursewarePageAndReportTheVisit() throws Exception {
        CourseLearningActivity course = openCourse("zhangsan", "123456", COURSE);
        int before = learnCount("20001", "KC101", 10121);

        clickOutline(course, "2.1 微课：提问的艺术（H5）");
        assertEquals(ShowVCourseActivity.class.getName(), nextStarted(course).getComponent().getClassName());
        ShowVCourseActivity vcourse = open(course);
        assertEquals("https://courses.example/h5/vcourse.html?id=10121", webUrl(vcourse));
        // Polled after the page opens, so opening the page alone must count as one study.
        waitFor("visit reported", () -> learnCount("20001", "KC101", 10121) == before + 1);

        // A web courseware meant for the app (device 100070110) goes the same way.
        clickOutline(course, "2.2 网页课件：课堂评价工具");
        Intent web = nextStarted(course);
        assertEquals(ShowVCourseActivity.class.getName(), web.getComponent().getClassName());
        // The URL is passed as the studyURL extra and checked on the intent, without opening the
        // page.
        assertEquals("https://courses.example/h5/web.html?id=10122", web.getStringExtra("studyURL"));
    }

    @Test
    public void liveLeaf_reachesTheLiveSdkStandInAndReplayOpensThePlayerPage() throws Exception {
        CourseLearningActivity course = openCourse("zhangsan", "123456", COURSE);
        String live = texts(outlineRow(course, "2.3 直播：教学设计答疑"));           // its time slot shows
        // The pattern needs a yyyy-MM-dd HH:mm-HH:mm time slot anywhere in the row text; (?s) lets
        // the dot match across line breaks.
        assertTrue(live, live.matches("(?s).*\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}-\\d{2}:\\d{2}.*"));

        clickOutline(course, "2.3 直播：教学设计答疑");
        // The null check lets the poll run before any toast exists; the expected text is the
        // failure shown for entering the live room.
        waitFor("live room answer", () -> "无法进入直播间：这里没有直播服务".equals(lastToast() == null ? null : lastToast().trim()));

        clickOutline(course, "2.4 直播回放：优秀课例点评");
        // A replay opens a video page, unlike the live entry.
        assertEquals(ShowVideoActivity.class.getName(), nextStarted(course).getComponent().getClassName());
        ShowVideoActivity replay = open(course);
        assertEquals("https://courses.example/live/replay.html?id=V3", webUrl(replay));
    }

    @Test
    public void resourcesTab_listsDownloadsAndOpensWithAViewerApp() throws Exception {
        CourseLearningActivity course = openCourse("zhangsan", "123456", COURSE);
        // Resources is tab index 2.
        openTab(course, "资料", 2);
        // findText matches only views on screen, so this waits for the list on the page actually
        // shown.
        waitFor("resource list", () -> findText(course.getWindow().getDecorView(), "教学设计模板.pdf") != null);
        screenshot(course, "course_learning_resources");
        View row = rowOf(findText(course.getWindow().getDecorView(), "教学设计模板.pdf"));
        ImageView icon = row.findViewById(R.id.iv_download_data);
        // Before the download, the row shows the download icon; the poll below waits for the view
        // icon.
        assertEquals(R.mipmap.cl_download_datas, shadowOf(icon.getDrawable()).getCreatedFromResId());

        tap(row.findViewById(R.id.ll_download));
        // rowOf and findText run again on each poll, because the list may rebind and replace its
        // row views.
        waitFor("download done", () -> shadowOf(((ImageView) rowOf(findText(course.getWindow().getDecorView(),
                "教学设计模板.pdf")).findViewById(R.id.iv_download_data)).getDrawable()).getCreatedFromResId() == R.mipmap.cl_seeresource);

        // No app on the device opens PDFs yet.
        tap(rowOf(findText(course.getWindow().getDecorView(), "教学设计模板.pdf")).findViewById(R.id.ll_download));
        // With no activity for application/pdf, the app shows this toast and starts nothing.
        assertEquals("您未安装可执行该文件的app，请先行安装", lastToast().trim());
        assertNull(nextStarted(course));

        ComponentName viewer = new ComponentName("com.example.pdfviewer", "com.example.pdfviewer.ViewerActivity");
        // Registers an activity with an ACTION_VIEW filter in the DEFAULT category for
        // application/pdf, so the next tap's intent resolves.
        shadowOf(course.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        shadowOf(course.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        tap(rowOf(findText(course.getWindow().getDecorView(), "教学设计模板.pdf")).findViewById(R.id.ll_download));
        Intent view = nextStarted(course);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is handed over as a content URI, not as a file path.
        assertEquals("content", view.getData().getScheme());
    }

    @Test
    public void knowledgePoint_fromTheTestPage_opensTheCourseInKnowledgeMode() throws Exception {
        CourseLearningActivity course = openCourse("zhangsan", "123456", COURSE);
        // The chapter test leaf opens an exam page in CommonActivity.
        clickOutline(course, "2.5 本章自测");
        CommonActivity test = open(course);
        ExamEvaluationFragment exam = (ExamEvaluationFragment) test.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        assertNotNull(exam);
        // The page's link calls Android.goToKnowledgePage(title, learnerCourseId, knowledgeCode).
        ExamEvaluationFragment.InJavaScriptLocalObj android = (ExamEvaluationFragment.InJavaScriptLocalObj)
                shadowOf(webView(test)).getJavascriptInterface("Android");
        // The bridge object is taken from the WebView shadow under the name "Android" and called
        // directly, as the page's link would call it.
        android.goToKnowledgePage("教学目标的表述", "LC1", "K101");
        CommonActivity knowledge = open(test);
        // ll_foundation becomes visible once the knowledge point has loaded.
        waitFor("knowledge shown", () -> knowledge.findViewById(R.id.ll_foundation).getVisibility() == View.VISIBLE);
        screenshot(knowledge, "course_learning_knowledge");
        String shown = texts(knowledge.getWindow().getDecorView());
        assertTrue(shown, shown.contains("用可观察、可测量的行为动词描述学生的学习结果。"));
        assertTrue(shown, shown.contains("前置知识"));
        assertEquals(View.VISIBLE, knowledge.findViewById(R.id.ll_resource).getVisibility());

        tap(knowledge.findViewById(R.id.tv_knowledege_learn));
        Intent learn = nextStarted(knowledge);
        // Knowledge mode is marked by the study_mode extra "zsy".
        assertEquals("zsy", learn.getStringExtra("study_mode"));
        CourseLearningActivity zsy = open(knowledge);
        waitFor("knowledge outline", () -> outline(zsy) != null);
        assertEquals("目录\n简介\n", texts(zsy.findViewById(R.id.tab_layout)));
        // Chapters start collapsed, so all of them are expanded before the names are listed.
        expandAll(zsy);
        String rows = names(outline(zsy));
        assertTrue(rows, rows.contains("1.1 课程导入（视频）") && rows.contains("1.5 教学设计模板（PDF）") && rows.contains("2.5 本章自测"));
        // This mode's outline holds only some elements: the audio leaf is missing while the others
        // are present.
        assertFalse(rows, rows.contains("1.4 名师说课（音频）"));
        screenshot(zsy, "course_learning_knowledge_mode");
    }

    @Test
    public void unsupportedLeaf_showsNameOnlyRowThatOpensNothing() throws Exception {
        CourseLearningActivity course = openCourse("zhangsan", "123456", COURSE);
        View row = outlineRow(course, "2.8 互动白板（暂不支持）");
        assertEquals("2.8 互动白板（暂不支持）\n", texts(row));
        // An unsupported leaf shows only its name, with no study-state view.
        assertNull(row.findViewById(R.id.txt_study_state));
        tap(row);
        idle(500);
        assertNull(nextStarted(course));
        // A null latest popup means no popup was shown at any point in this test.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void practiceNodeWithoutStudyState_bindsWithTheInProgressIcon() throws Exception {
        CourseLearningActivity course = openCourse("zhangsan", "123456", COURSE);
        // An outline answer may leave out a node's courseElementState; the stand-in always sends one, so drop it here.
        expandAll(course);
        // The node's state is cleared and the adapter notified, so the row rebinds with no state.
        OutlineTreeAdapter adapter = (OutlineTreeAdapter) outline(course).getAdapter();
        adapter.getItem(position(adapter, "2.7 课后练习")).setStadyState(null);
        adapter.notifyDataSetChanged();
        idle(100);
        assertEquals("2.7 课后练习\n", texts(outlineRow(course, "2.7 课后练习")));
        // A node with no state is bound with the in-progress icon.
        assertEquals(R.mipmap.cl_studing, stateIcon(course, "2.7 课后练习"));
    }

    @Test
    public void outlineTapsNeedTheNetwork_andAnEmptyTabListShowsTheErrorView() throws Exception {
        // Reads the seed file, empties the tab list of course KC102 and puts the changed course
        // list on the server before login, so that course loads no tabs.
        JSONArray courses = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()),
                StandardCharsets.UTF_8)).getJSONArray("courses");
        for (Object c : courses) if ("KC102".equals(((JSONObject) c).getString("code"))) ((JSONObject) c).put("tabs", new JSONArray());
        StandInServer.put("courses", courses.toJSONString());
        MainActivity main = login("zhangsan", "123456");
        // false, because no outline ever appears for this course and waiting for one would fail.
        CourseLearningActivity empty = openCourse(main, "英语语音教学", false);
        waitFor("error view", () -> findText(empty.getWindow().getDecorView(), "加载失败，点击屏幕重试") != null);
        assertNull(outline(empty));

        // Uses the same main activity to open the normal course.
        CourseLearningActivity course = openCourse(main, COURSE, true);
        ConnectivityManager cm = (ConnectivityManager) course.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the active network as disconnected Wi-Fi, so the next outline tap finds no
        // network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
        clickOutline(course, "1.7 板书设计示例（图片）");
        assertNull(nextStarted(course));
        // The tap shows the no-network string and starts nothing.
        assertEquals(course.getString(R.string.no_network), lastToast().trim());
    }

    // steps

    private static CourseLearningActivity openCourse(String user, String pwd, String name) {
        return openCourse(login(user, pwd), name, true);
    }

    /** Taps the course row on the home tab and waits for the outline (when expected). */
    private static CourseLearningActivity openCourse(MainActivity main, String name, boolean waitOutline) {
        // The home list loads after login, so the poll waits for the row.
        waitFor("course row " + name, () -> findText(main.getWindow().getDecorView(), name) != null);
        clickText(main.getWindow().getDecorView(), name);
        CourseLearningActivity course = open(main);
        if (waitOutline) {
            // Both the list and its adapter must exist; the adapter arrives with the outline data.
            waitFor("outline", () -> outline(course) != null && outline(course).getAdapter() != null);
            idle(300); // the outline scrolls to the element studied last, 100 ms after it shows
            waitForLoads(); // the tabs, the outline and its study states are requests of their own
        }
        return course;
    }

    /** The outline list (one whose adapter is the outline tree), or null. */
    private static ListView outline(Activity a) {
        // The ListView is found by its adapter type, since more than one list may be on screen.
        return find(a.getWindow().getDecorView(), v -> v instanceof ListView && ((ListView) v).getAdapter() instanceof OutlineTreeAdapter);
    }

    /** Scrolls the outline to the node, expanding its chapter if needed, and returns its row. */
    private static View outlineRow(Activity a, String name) {
        ListView list = outline(a);
        OutlineTreeAdapter adapter = (OutlineTreeAdapter) list.getAdapter();
        // -1 means the node is hidden inside a collapsed chapter; expanding all chapters and
        // searching again finds it.
        int pos = position(adapter, name);
        if (pos < 0) {
            expandAll(a);
            pos = position(adapter, name);
        }
        assertTrue("no outline node " + name, pos >= 0);
        // ListView has child views only for rows on screen, so a row out of view is scrolled in
        // first.
        if (pos < list.getFirstVisiblePosition() || pos > list.getLastVisiblePosition()) {
            list.setSelection(pos);
            idle(200);
        }
        // getChildAt counts from the first visible row: position 12 with first visible 9 is child
        // 3.
        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
        // Returns the inner ll_tree_item when the row has one, the same view that expandAll
        // clicks.
        return row.findViewById(R.id.ll_tree_item) != null ? row.findViewById(R.id.ll_tree_item) : row;
    }

    private static void clickOutline(Activity a, String name) {
        View row = outlineRow(a, name);
        idle(600); // taps closer than 500 ms apart count as one
        row.performClick();
        idle(100);
    }

    private static void expandAll(Activity a) {
        ListView list = outline(a);
        OutlineTreeAdapter adapter = (OutlineTreeAdapter) list.getAdapter();
        // getCount grows as chapters expand, so the loop also reaches nested chapters that have
        // just been shown.
        for (int i = 0; i < adapter.getCount(); i++) {
            Node n = adapter.getItem(i);
            if (!n.isLeaf() && !n.isExpand()) {
                if (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition()) {
                    list.setSelection(i);
                    idle(200);
                }
                // Clicking the item of a collapsed parent node expands it.
                list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.ll_tree_item).performClick();
                idle(200);
            }
        }
    }

    private static int position(OutlineTreeAdapter adapter, String name) {
        // Returns the first node with exactly this name, or -1.
        for (int i = 0; i < adapter.getCount(); i++) if (name.equals(adapter.getItem(i).getName())) return i;
        return -1;
    }

    private static String names(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(((Node) list.getAdapter().getItem(i)).getName()).append('\n');
        return sb.toString();
    }

    private static int stateIcon(Activity a, String name) {
        // A row's study state is the background resource of txt_study_state.
        return shadowOf(outlineRow(a, name).findViewById(R.id.txt_study_state).getBackground()).getCreatedFromResId();
    }

    /** The last URL loaded into the (first) WebView of the screen. */
    private static String webUrl(Activity a) {
        WebView web = webView(a);
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    private static WebView webView(Activity a) {
        // A WebView that is shown and has a visible rectangle comes first; otherwise any shown
        // WebView is used, such as one on a page laid out beside the current page.
        WebView onScreen = find(a.getWindow().getDecorView(), v -> v instanceof WebView && v.isShown() && v.getGlobalVisibleRect(new Rect()));
        return onScreen != null ? onScreen : find(a.getWindow().getDecorView(), v -> v instanceof WebView && v.isShown());
    }

    /** The number of study reports the server holds for this element (as its outline reports them). */
    private static int learnCount(String learnerId, String courseCode, int elementId) {
        try {
            // Checked exceptions become AssertionError, so the count can be read inside waitFor
            // lambdas.
            return learnCountOrFail(learnerId, courseCode, elementId);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int learnCountOrFail(String learnerId, String courseCode, int elementId) throws Exception {
        // Fetches this learner's course outline from the server and reads learnCount from the
        // element's node.
        HttpURLConnection c = (HttpURLConnection) new URL("https://open.courseapp.example/study/api/openservice/findAppCourseOutlinevV1").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("userId=" + learnerId + "&courseCode=" + courseCode).getBytes(StandardCharsets.UTF_8));
        }
        String body;
        // The "\A" delimiter makes next() return the whole stream; an empty body gives "".
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            body = s.hasNext() ? s.next() : "";
        }
        JSONObject node = nodeById(JSON.parseObject(body).getJSONArray("items"), elementId);
        // -1 when the element is not in the outline.
        return node == null ? -1 : node.getIntValue("learnCount");
    }

    private static JSONObject nodeById(JSONArray nodes, int id) {
        if (nodes == null) return null;
        for (Object o : nodes) {
            JSONObject n = (JSONObject) o;
            if (n.getIntValue("id") == id) return n;
            // Child nodes sit under coursElementDTOs, so the search goes depth-first.
            JSONObject inner = nodeById(n.getJSONArray("coursElementDTOs"), id);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The app's own queue of study records (db) for this element of the logged-in user. */
    private static SyncCourseProgress local(String elementId) {
        // Local records are queried for user 10001; zjId holds the element id.
        for (SyncCourseProgress p : SyncCourseProgressDao.queryAllByUser("10001")) if (elementId.equals(p.zjId)) return p;
        return null;
    }

    // view search

    interface Match {
        boolean test(View v);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View v, Match m) {
        // A view that is not VISIBLE is skipped together with its children, so nothing in a hidden
        // subtree can match.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (m.test(v)) return (V) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), m);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static TextView findText(View root, String text) {
        // Only what is on screen: pages of a pager beside the current one are laid out too.
        return find(root, v -> v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect())
                && text.equals(String.valueOf(((TextView) v).getText())));
    }

    /** Taps the nearest tappable view around the shown text. */
    private static void clickText(View root, String text) {
        // Starts from the text on screen and then climbs to the first ancestor that has a click
        // listener, such as the row layout around a label.
        View v = findText(root, text);
        assertNotNull("no text " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        idle(600); // taps closer than 500 ms apart count as one
        v.performClick();
        idle(100);
    }

    /** Taps the tab and returns its page once the pager has scrolled there. */
    private static View openTab(Activity a, String title, int index) {
        clickText(a.findViewById(R.id.tab_layout), title);
        ViewPager pager = a.findViewById(R.id.viewpager);
        // frame() always returns true; calling it in the condition draws a frame on each poll so
        // that the pager's scroll moves on. For example, tab 3 of a 720 px wide pager is reached
        // at scrollX 2160.
        waitFor("tab " + title, () -> frame(a) && pager.getCurrentItem() == index && pager.getScrollX() == index * pager.getWidth());
        // The page shown is the pager child whose left edge equals the pager's scroll offset.
        return find(pager, v -> v.getParent() == pager && v.getLeft() == pager.getScrollX());
    }

    /** Draws the screen once, as a frame would: animations such as a pager's scroll advance in drawing. */
    private static boolean frame(Activity a) {
        View root = a.getWindow().getDecorView();
        // Math.max(1, …) keeps createBitmap from getting a zero size before layout.
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        return true;
    }

    private static void tap(View v) {
        idle(600); // taps closer than 500 ms apart count as one
        v.performClick();
    }

    /** The list row holding this view. */
    private static View rowOf(View v) {
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        return v;
    }
}
