/*
 * Robolectric tests that drive the exam screen from login onward. Each test starts from the server
 * data that freshServer sets up, opens a test page in CommonActivity hosting
 * ExamEvaluationFragment, and then calls the WebView's "Android" JavaScript interface directly, as
 * the page's script would. The assertions read the recorder views, the JavaScript evaluated back
 * into the WebView, the activities and services started, stored preferences and files, and what
 * the server holds. The helpers at the end walk the visible view tree to find lists, WebViews and
 * texts, expand the course outline, and tap with a pause so the app's repeated-tap guard lets each
 * click through.
 */
package com.dallevia.www.courselearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.waitFor;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.waitForLoads;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dallevia.www.R;
import com.dallevia.www.basiclib.activity.CommonActivity;
import com.dallevia.www.basiclib.bean.CLPageInfo;
import com.dallevia.www.basiclib.fragment.AutoTestReportWithoutShareFragment;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;
import com.dallevia.www.courselearning.activity.CourseLearningActivity;
import com.dallevia.www.courselearning.adapter.OutlineTreeAdapter;
import com.dallevia.www.courselearning.fragment.ExamEvaluationFragment;
import com.dallevia.www.courselearning.service.RecordingService;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;
import tellarex.beiwai.com.linecourseorg.MainActivity;
import tellarex.beiwai.com.linecourseorg.adapter.course.TrainCourseListAdapter;

/** Course self-tests / exams / practice and quizzes on the test page, its "Android" bridge, speaking questions, the report. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExamJobsTest {

    /**
     * openCourse and findText compare this with equals, so it must match the home row's text
     * character for character.
     */
    private static final String COURSE = "英语课堂教学设计";

    @Before
    public void setUp() {
        // Every test starts from the same server data, so answers and records posted by one test
        // never reach the next.
        freshServer();
        idle(600);
    }

    @After
    public void tearDown() {
        // Gives callbacks that the test posted with a delay 600 ms to run before the next test's
        // setUp.
        idle(600);
    }

    /**
     * Quiz row 4 loads paper P1. A question type the recorder does not handle keeps frame_audio
     * hidden. showReport ignores an empty address, and a real address starts the no-share report
     * page and finishes the test page.
     */
    @Test
    public void quizRow_opensTestPage_andShowReportOpensTheReportPage() {
        // rows: 4 courses, then the quizzes; row 4 is Q1 (paper P1)
        CommonActivity test = openQuiz(4);
        assertEquals("https://courses.example/quiz/paper.html?paper=P1&quiz=Q1", shadowOf(webView(test)).getLastLoadedUrl());
        screenshot(test, "exam_quiz_page");

        // The page reports a choice question: no recorder shows.
        ExamEvaluationFragment.InJavaScriptLocalObj android = bridge(test);
        // The getJsId arguments, in order, are paper id, sub-question id, question type, saved
        // recording address, a further flag, page number, question text and user id. Type
        // 110050101 does not bring up the recorder.
        android.getJsId("P1", "P1-1", "110050101", "", "0", "1", "教学目标的主语应当是？", "10001");
        idle(100);
        assertNotEquals(View.VISIBLE, test.findViewById(R.id.frame_audio).getVisibility());

        // An empty report address opens nothing.
        android.showReport("");
        // nextStarted gives null when nothing was started, and the following check shows the test
        // page is also left open.
        assertNull(nextStarted(test));
        assertFalse(test.isFinishing());

        String reportUrl = "https://courses.example/quiz/result.html?paper=P1";
        android.showReport(reportUrl);
        Intent report = nextStarted(test);
        // The report runs inside a generic CommonActivity, and the page to show travels as the
        // CLPageInfo in the PAGE_ARG extra.
        assertEquals(CommonActivity.class.getName(), report.getComponent().getClassName());
        // this package is not com.bfclass.tellarex: the report without sharing
        assertEquals(AutoTestReportWithoutShareFragment.class, ((CLPageInfo) report.getSerializableExtra("PAGE_ARG")).getClazz());
        assertTrue(test.isFinishing());
        // open brings up the activity that the test page started, so its WebView can be checked
        // for the report address.
        CommonActivity page = open(test);
        assertEquals(reportUrl, shadowOf(webView(page)).getLastLoadedUrl());
        screenshot(page, "exam_report_page");
    }

    /**
     * Type 110050111 goes to the scoring engine. Starting to record hides the page's submit button
     * for page 3. The engine's failure brings back the record button with the busy_network tip and
     * posts nothing.
     */
    @Test
    public void quiz_readAloudQuestion_recordsThroughTheEngine_whichCannotScore() {
        CommonActivity test = openQuiz(5);
        assertEquals("https://courses.example/quiz/paper.html?paper=P2&quiz=Q2", shadowOf(webView(test)).getLastLoadedUrl());

        // The page reports its read-aloud question (110050111): the recorder shows.
        bridge(test).getJsId("P2", "P2-3", "110050111", "", "1", "3",
                "Good morning, boys and girls. Today we will talk about our hobbies.", "10001");
        idle(100);
        View recorder = test.findViewById(R.id.frame_audio);
        assertEquals(View.VISIBLE, recorder.getVisibility());
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.btn_record_sound).getVisibility());
        screenshot(test, "exam_speak_recorder");

        tap(recorder.findViewById(R.id.btn_record_sound));
        // recording: the page is asked to hide its submit button for this page
        assertEquals("hideButton('3')", shadowOf(webView(test)).getLastEvaluatedJavascript());
        // After the first tap, the stop control must be on screen for the second tap to end
        // recording.
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.record_audio_fab_record).getVisibility());
        tap(recorder.findViewById(R.id.record_audio_fab_record));
        // The stand-in engine records, then reports it cannot score: the app shows its server-busy tip and the
        // record button again; nothing is uploaded.
        String busy = test.getString(R.string.busy_network);
        // Polls until the latest toast, with surrounding blanks removed, is exactly the
        // busy_network string.
        waitFor("engine error tip", () -> lastToast() != null && lastToast().trim().equals(busy));
        idle(100);
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.btn_record_sound).getVisibility());
        // The server keeps speakAnswers as a JSON array, so size 0 means no spoken answer was
        // posted.
        assertEquals(0, JSON.parseArray(StandInServer.get("speakAnswers")).size());
    }

    @Test
    public void quiz_recordedQuestion_goesThroughRecordingService_andTheConverterFailure() {
        // Registers block counts for the data directory, so StatFs queries on it report space
        // while the recorder runs.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 50000, 50000);
        CommonActivity test = openQuiz(5);
        // Type 110050114 is recorded through RecordingService rather than the engine.
        bridge(test).getJsId("P2", "P2-2", "110050114", "", "0", "2", "请用英语说一段课堂导入语（录音题）。", "10001");
        idle(100);
        View recorder = test.findViewById(R.id.frame_audio);
        assertEquals(View.VISIBLE, recorder.getVisibility());

        tap(recorder.findViewById(R.id.btn_record_sound));
        // The started service intent carries the paper and sub-question ids, which later name the
        // file P2_P2-2.aac.
        Intent service = shadowOf(test).getNextStartedService();
        assertEquals(RecordingService.class.getName(), service.getComponent().getClassName());
        assertEquals("P2", service.getStringExtra("quizPaperId"));
        assertEquals("P2-2", service.getStringExtra("subQuestionId"));
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.record_audio_fab_record).getVisibility());
        // Robolectric only records a started service, so the test builds RecordingService from the
        // captured intent and delivers onStartCommand with startId 1.
        ServiceController<RecordingService> recording = Robolectric.buildService(RecordingService.class, service).create().startCommand(0, 1);

        // Stop: the service stops and the AAC is to be converted to MP3; the converter stand-in fails, the
        // waiting dialog closes and nothing is uploaded nor told to the page.
        tap(recorder.findViewById(R.id.record_audio_fab_record));
        // The stop is likewise only recorded, so destroy runs the service's teardown by hand
        // before the stored values are read.
        assertEquals(RecordingService.class.getName(), shadowOf(test).getNextStoppedService().getComponent().getClassName());
        recording.destroy();
        SharedPreferences audio = test.getSharedPreferences("audio", Context.MODE_PRIVATE);
        // The stored path is filesDir/SoundRecorder/<paper>_<sub-question>.aac, and the
        // elapsed-time key uses the same paper_sub-question prefix.
        assertEquals(test.getFilesDir().getPath() + "/SoundRecorder/P2_P2-2.aac", audio.getString("audio_path", null));
        assertTrue(audio.contains("P2_P2-2_elpased"));
        idle(100);
        // The latest dialog is the waiting dialog. It must have been created and then closed after
        // the conversion failed.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertFalse(dialog.isShowing());
        assertEquals(0, JSON.parseArray(StandInServer.get("speakAnswers")).size());
        String js = String.valueOf(shadowOf(webView(test)).getLastEvaluatedJavascript());
        // callBackRecordPlay is the script the app uses to hand the page a recording, so it must
        // not be the last script evaluated here.
        assertFalse(js, js.startsWith("callBackRecordPlay"));

        // The page submitted: the recordings of this paper are deleted, others kept, the recorder hides.
        File dir = new File(test.getFilesDir(), "SoundRecorder");
        File mine = new File(dir, "P2_P2-2.aac"), other = new File(dir, "P4_P4-2.aac");
        File sameEnding = new File(dir, "XP2_XP2-1.aac"); // paper XP2, whose id ends with P2
        // writeFile either returns true or throws, so this chain simply creates all three
        // three-byte files.
        assertTrue(writeFile(mine) && writeFile(other) && writeFile(sameEnding));
        // commitExamSuccess deletes this paper's files. P2_P2-2 goes, while P4_P4-2 and XP2_XP2-1
        // stay, so the match is on the paper id leading the file name and not on a name ending
        // with it.
        bridge(test).commitExamSuccess();
        idle(100);
        assertFalse(mine.exists());
        assertTrue(other.exists());
        assertTrue(sameEnding.exists());
        assertNotEquals(View.VISIBLE, recorder.getVisibility());
    }

    /**
     * Both RecordingService classes must call stopSelf when onStartCommand gets a null intent, as
     * the system passes when it restarts a sticky service.
     */
    @Test
    public void recordingServicesRestartedWithoutTheirIntentStopAtOnce() {
        for (Class<? extends Service> sticky : java.util.Arrays.asList(RecordingService.class,
                tellarex.beiwai.com.linecourseorg.service.RecordingService.class)) {
            ServiceController<? extends Service> restarted = Robolectric.buildService(sticky).create();
            // startId 2 imitates a later start of an existing service. The null intent carries no
            // paper or sub-question ids.
            restarted.get().onStartCommand(null, 0, 2);
            assertTrue(sticky.getName(), shadowOf(restarted.get()).isStoppedBySelf());
            restarted.destroy();
        }
    }

    /**
     * A saved recording address makes the app call callBackRecordPlay with sub-question, address
     * and page number. An empty user id hides the recorder.
     */
    @Test
    public void savedAnswer_restoresThePlaybackIcon_andMissingIdsHideTheRecorder() {
        CommonActivity test = openQuiz(5);
        ExamEvaluationFragment.InJavaScriptLocalObj android = bridge(test);
        View recorder = test.findViewById(R.id.frame_audio);
        String src = "https://courses.example/upload/speak/10001/P2_P2-3_1.mp3";
        android.getJsId("P2", "P2-3", "110050111", src, "1", "3", "Good morning.", "10001");
        idle(100);
        assertEquals(View.VISIBLE, recorder.getVisibility());
        assertEquals("callBackRecordPlay('P2-3','" + src + "','3')", shadowOf(webView(test)).getLastEvaluatedJavascript());

        // a page that reports no user id: the recorder hides
        android.getJsId("P2", "P2-2", "110050114", "", "0", "2", "录音题", "");
        // Here the last argument, the user id, is empty.
        assertNotEquals(View.VISIBLE, recorder.getVisibility());
    }

    /**
     * The self-test and practice leaves both open paper P1, and the page's closePage finishes the
     * activity. The exam leaf shows the 80% notice on its row and starts nothing.
     */
    @Test
    public void courseSelfTestAndPracticeLeavesOpenTheTestPage_examLeafWaitsFor80Percent() {
        CourseLearningActivity course = openCourse();
        clickOutline(course, "2.5 本章自测");
        CommonActivity test = open(course);
        assertNotNull(exam(test));
        assertEquals("https://courses.example/quiz/paper.html?paper=P1", shadowOf(webView(test)).getLastLoadedUrl());
        // the page's 返回 button
        bridge(test).closePage();
        assertTrue(test.isFinishing());

        clickOutline(course, "2.7 课后练习");
        CommonActivity practice = open(course);
        assertNotNull(exam(practice));
        assertEquals("https://courses.example/quiz/paper.html?paper=P1", shadowOf(webView(practice)).getLastLoadedUrl());

        // the exam leaf: less than 80% of the course studied, the row says so and opens nothing
        clickOutline(course, "2.6 章节考试");
        // findText also requires the notice to be on screen and not merely present in the layout.
        assertNotNull(findText(course.getWindow().getDecorView(), "尚未完成80%课时"));
        assertNull(nextStarted(course));
    }

    // steps

    /** Logs in and taps the row of my courses (rows 4.. are the quizzes Q1..) and opens its test page. */
    private static CommonActivity openQuiz(int row) {
        MainActivity main = login("zhangsan", "123456");
        ListView list = waitForList(main);
        // The list reaches 8 rows only after all courses and quizzes have loaded: 4 courses, then
        // the quizzes.
        waitFor("my courses", () -> list.getAdapter().getCount() == 8);
        // getView builds the row from the adapter, so the row need not be scrolled into view
        // before its ll_quiz_item is tapped.
        tap(list.getAdapter().getView(row, null, list).findViewById(tellarex.beiwai.com.linecourseorg.R.id.ll_quiz_item));
        CommonActivity test = open(main);
        // A non-null fragment confirms that the opened CommonActivity hosts
        // ExamEvaluationFragment.
        assertNotNull(exam(test));
        return test;
    }


    private static boolean writeFile(File f) {
        try {
            // Files.write creates the file or truncates an existing one. Any IOException becomes
            // an AssertionError, so the test fails on it.
            java.nio.file.Files.write(f.toPath(), new byte[]{1, 2, 3});
            return true;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static ExamEvaluationFragment exam(CommonActivity a) {
        // contentContainer holds the page's fragment. Any other fragment there would throw
        // ClassCastException.
        return (ExamEvaluationFragment) a.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    private static ExamEvaluationFragment.InJavaScriptLocalObj bridge(Activity a) {
        // Returns the object the fragment registered under the name "Android". Calling it directly
        // plays the part of the page's script.
        return (ExamEvaluationFragment.InJavaScriptLocalObj) shadowOf(webView(a)).getJavascriptInterface("Android");
    }

    private static ListView waitForList(MainActivity main) {
        // A one-element array lets the lambda store the list it found, because a lambda cannot
        // assign a local variable.
        ListView[] found = new ListView[1];
        waitFor("my courses list", () -> (found[0] = find(main.getWindow().getDecorView(),
                v -> v instanceof ListView && ((ListView) v).getAdapter() instanceof TrainCourseListAdapter)) != null);
        return found[0];
    }

    private static CourseLearningActivity openCourse() {
        MainActivity main = login("zhangsan", "123456");
        waitFor("course row", () -> findText(main.getWindow().getDecorView(), COURSE) != null);
        // The course text itself may carry no click listener, so the loop climbs to the first
        // ancestor that has one.
        View v = findText(main.getWindow().getDecorView(), COURSE);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        tap(v);
        CourseLearningActivity course = open(main);
        // The outline's adapter is set after the list appears. The extra idle and waitForLoads let
        // its rows fill before any node is tapped.
        waitFor("outline", () -> outline(course) != null && outline(course).getAdapter() != null);
        idle(300);
        waitForLoads();
        return course;
    }

    private static ListView outline(Activity a) {
        return find(a.getWindow().getDecorView(), v -> v instanceof ListView && ((ListView) v).getAdapter() instanceof OutlineTreeAdapter);
    }

    /** Expands the chapters as needed, scrolls to the node and taps its row. */
    private static void clickOutline(Activity a, String name) {
        ListView list = outline(a);
        OutlineTreeAdapter adapter = (OutlineTreeAdapter) list.getAdapter();
        // Expands collapsed chapters from the top, one at a time, until the node is listed.
        // getCount is read again on each pass because expanding a chapter adds rows.
        for (int i = 0; position(adapter, name) < 0 && i < adapter.getCount(); i++) {
            Node n = adapter.getItem(i);
            if (!n.isLeaf() && !n.isExpand()) {
                // setSelection scrolls row i into the laid-out children, and getChildAt takes its
                // offset from the first visible position, because a ListView holds only on-screen
                // rows.
                list.setSelection(i);
                idle(200);
                tap(list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.ll_tree_item));
                idle(200);
            }
        }
        int pos = position(adapter, name);
        assertTrue("no outline node " + name, pos >= 0);
        list.setSelection(pos);
        idle(200);
        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
        // Falls back to the whole row when it has no ll_tree_item.
        tap(row.findViewById(R.id.ll_tree_item) != null ? row.findViewById(R.id.ll_tree_item) : row);
        idle(100);
    }

    private static int position(OutlineTreeAdapter adapter, String name) {
        // Returns the first row whose name is equal to name, or -1 when no row has it.
        for (int i = 0; i < adapter.getCount(); i++) if (name.equals(adapter.getItem(i).getName())) return i;
        return -1;
    }

    private static WebView webView(Activity a) {
        // Depth-first, so this is the first visible WebView in child order.
        return find(a.getWindow().getDecorView(), v -> v instanceof WebView);
    }

    /**
     * A view predicate for find.
     */
    interface Match {
        boolean test(View v);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View v, Match m) {
        // Any subtree whose root is not VISIBLE is skipped whole. Otherwise the search is
        // depth-first and returns the first match, cast unchecked to the caller's type.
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
        // A text only counts if it is shown and has a visible rectangle, so rows scrolled off
        // screen never match. String.valueOf turns styled text into plain text for the comparison.
        return find(root, v -> v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect())
                && text.equals(String.valueOf(((TextView) v).getText())));
    }

    private static void tap(View v) {
        idle(600); // taps closer than 500 ms apart count as one
        v.performClick();
    }
}
