/*
 * Robolectric tests for the course video screen. Each test logs in and opens
 * CourseLearningActivity through a controller kept in the course field, taps outline nodes, and
 * advances the main looper so Robolectric's MediaPlayer plays through the playlists that setUp
 * registers. The checks read the player shared through GSYVideoManager, the player's labels, the
 * question pop-up, the local VttInfo and SyncCourseProgress tables, and the study records and
 * answers held by StandInServer. Some tests sleep on the real clock between looper steps. The
 * helpers find lists by the names of their rows, click past the tap guard, and poll until the
 * player or a window reaches the wanted state.
 */
package com.dallevia.www.courselearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.awaitAnswers;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.freshServer;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.idle;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.lastToast;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.login;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.screenshot;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.texts;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.waitFor;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.waitForLoads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.SwitchVideoModel;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;
import com.dallevia.www.basiclib.widget.GSYVideoPlayerView;
import com.dallevia.www.basiclib.widget.QuestionPopWindow;
import com.dallevia.www.courselearning.activity.CourseLearningActivity;
import com.dallevia.www.courselearning.activity.SimpleVrVideoActivity;
import com.dallevia.www.db.dao.SyncCourseProgressDao;
import com.dallevia.www.db.dao.VttInfoDAO;
import com.dallevia.www.db.model.SyncCourseProgress;
import com.dallevia.www.db.model.VttInfo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer;
import tellarex.beiwai.com.linecourseorg.MainActivity;
import tellarex.beiwai.com.linecourseorg.bean.TrainCourse;

/**
 * Jobs 16-18: watch a course video in CourseLearningFragmentV2's GSYVideoPlayerView (definition, speed, WebVTT
 * subtitles cached in VttInfo, in-video questions in QuestionPopWindow), a VR video in SimpleVrVideoActivity, and
 * the study time reported on leaving (saveStudyDetailV2), queued in SyncCourseProgress while offline and sent by
 * MainActivity's sync thread. Robolectric's MediaPlayer plays only what it is told about: each test tells it the
 * length of every playlist the stand-in CDN serves, read from the playlist itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class VideoJobsTest {

    /**
     * The row helpers compare these names with equals, so they must match the outline and course
     * rows exactly.
     */
    private static final String COURSE = "英语课堂教学设计";
    private static final String VIDEO = "1.1 课程导入（视频）";
    private static final String VR = "1.2 VR课堂观摩（VR视频）";
    /**
     * The base of every playlist address registered in setUp and expected by waitForPlaying.
     */
    private static final String CDN = "https://bwol-video-ufile.dallevia.com/";

    /**
     * The application, used for system services, the shadow pop-up lookup and BFClassAppConfig.
     */
    private Application app;
    /**
     * Set by each test's login. openCourse reads the home tab from it and takes the started intent
     * from it.
     */
    private MainActivity main;
    /**
     * openCourse replaces this on each call, so only the controller of the last course page opened
     * is destroyed in tearDown. Earlier pages are destroyed only through leave.
     */
    private ActivityController<CourseLearningActivity> course;

    @Before
    public void setUp() throws Exception {
        freshServer();
        app = RuntimeEnvironment.getApplication();
        // Three videos in three definitions each make nine playlist addresses. serve skips any
        // address the server does not answer with 200.
        for (String video : new String[]{"kc101_v1", "kc101_vr", "kc102_v1"}) {
            for (String definition : new String[]{"270p", "360p", "720p"}) {
                serve(CDN + video + "_" + definition + ".m3u8");
            }
        }
    }

    @After
    public void tearDown() {
        // leave has already destroyed the page in some tests, so only a page still alive is taken
        // down here.
        if (course != null && !course.get().isDestroyed()) {
            // Offline, the page's last report goes to its queue, not to the server the next test resets.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            course.pause().stop().destroy();                      // also stops the page's network timer
        }
        GSYVideoManager.instance().setListener(null);             // the player is a JVM-wide singleton
        GSYVideoManager.instance().releaseMediaPlayer();
    }


    @Test
    public void watchVideoSwitchingDefinitionSpeedAndSubtitles() {
        main = login("wangwu", "wangwu888");
        CourseLearningActivity learning = openCourse();
        tapNode(learning, VIDEO);
        GSYVideoPlayerView player = learning.findViewById(R.id.detail_player);

        waitForPlaying(CDN + "kc101_v1_360p.m3u8");               // the course offers 高清 (code 1): 360p
        assertEquals("高清", text(player, R.id.tv_definition));
        assertEquals("1x", text(player, R.id.tv_speed));
        playTo(2);
        assertEquals("欢迎学习英语课堂教学设计。", text(player, R.id.tv_zh_subtitle));
        // Element 10111 has two cached tracks. The Chinese track comes first, and vttContent of
        // the second holds the path of a downloaded file.
        List<VttInfo> cached = VttInfoDAO.queryVttsByElementId("10111");
        assertEquals(2, cached.size());
        assertEquals("中文", cached.get(0).type);
        assertTrue(new File(cached.get(1).vttContent).isFile());

        chooseFromMenu(player.findViewById(R.id.tv_subtitles), "English");
        playTo(5);
        assertEquals("This unit shows ways to open a lesson.", text(player, R.id.tv_zh_subtitle));

        chooseFromMenu(player.findViewById(R.id.tv_speed), "1.5x");
        idle(600);
        assertEquals("1.5x", text(player, R.id.tv_speed));
        // A tolerance of 0 requires the player's speed to be exactly 1.5.
        assertEquals(1.5f, player.getCurrentSpeed(), 0f);

        // The position before the switch, which the new definition must not fall behind.
        int before = media().getCurrentPosition();
        chooseFromMenu(player.findViewById(R.id.tv_definition), "超清");
        waitForPlaying(CDN + "kc101_v1_720p.m3u8");
        assertEquals("超清", text(player, R.id.tv_definition));
        assertTrue(media().getCurrentPosition() >= before);    // the new definition goes on from the same place
        screenshot(learning, "video");
    }

    @Test
    public void answerInVideoQuestionsAndGoOn() {
        main = login("wangwu", "wangwu888");
        CourseLearningActivity learning = openCourse();
        tapNode(learning, VIDEO);
        waitForPlaying(CDN + "kc101_v1_360p.m3u8");

        QuestionPopWindow window = playToQuestion();
        // The window must appear within 2 s of the 60 000 ms mark.
        assertTrue(Math.abs(media().getCurrentPosition() - 60000) < 2000);
        idle(2500);
        assertFalse("the video pauses under the question", media().isPlaying());
        RecyclerView questions = window.getContentView().findViewById(R.id.questionlist);
        View first = item(questions, 0);
        assertTrue(texts(first).contains("1/2 判断题 (必答题)"));
        screenshotWithPopup(learning, window, "video-question");

        click(first.findViewById(R.id.optionYes));               // 学生: a true/false answer is sent at once
        ShadowLooper.idleMainLooper();
        awaitAnswers();
        questions.scrollToPosition(1);                            // swiped on before the answer is taken in
        // RecyclerView applies scrollToPosition on its next layout pass. Measuring and laying it
        // out at its present size forces that pass now, so the visible position already reads 1.
        questions.measure(View.MeasureSpec.makeMeasureSpec(questions.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(questions.getHeight(), View.MeasureSpec.EXACTLY));
        questions.layout(questions.getLeft(), questions.getTop(), questions.getRight(), questions.getBottom());
        assertEquals(1, ((LinearLayoutManager) questions.getLayoutManager()).findFirstVisibleItemPosition());
        idle(300);
        // Exactly one answer for learner 20003 has reached the server: the true/false one.
        assertEquals(1, answers("20003").size());
        assertFalse("the answer stays with question 1", item(questions, 1).findViewById(R.id.rl_answer).getVisibility() == View.VISIBLE);
        questions.scrollToPosition(0);
        waitFor("its explanation", () -> item(questions, 0).findViewById(R.id.rl_answer).getVisibility() == View.VISIBLE);

        questions.scrollToPosition(1);
        idle(300);
        assertTrue(texts(item(questions, 1)).contains("2/2 多选题 (必答题)"));
        for (int option : new int[]{R.id.optionA, R.id.optionB, R.id.optionC}) {
            click(item(questions, 1).findViewById(option));       // choices are only marked
        }
        // Marking choices alone posts nothing, so only the earlier answer is stored.
        assertTrue(answers("20003").size() == 1);
        View submit = window.getContentView().findViewById(R.id.tv_submit_answer);
        assertEquals(View.VISIBLE, submit.getVisibility());
        click(submit);
        waitFor("the second answer", () -> answers("20003").size() == 2);
        JSONObject multi = answers("20003").get(1);
        assertEquals("QV2", multi.getString("questionId"));
        // Options A, B and C are posted as their indexes, 0, 1 and 2.
        assertEquals("[0,1,2]", multi.getJSONArray("options").toJSONString());
        waitFor("its explanation", () -> item(questions, 1).findViewById(R.id.rl_answer).getVisibility() == View.VISIBLE);

        click(window.getContentView().findViewById(R.id.tv_continue_study));
        assertFalse(window.isShowing());
        waitFor("playing on", () -> media() != null && media().isPlaying());
        playTo(63);                                               // past the point: answered, no window again
        assertFalse(questionWindowShowing());
    }


    @Test
    public void playVrVideoAndReportItsTime() {
        main = login("wangwu", "wangwu888");
        CourseLearningActivity learning = openCourse();
        tapNode(learning, VR);
        Intent intent = shadowOf(learning).getNextStartedActivity();
        assertEquals(SimpleVrVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(CDN + "kc101_vr_720p.m3u8", intent.getStringExtra("url"));

        // Robolectric only records the started activity, so it is built from the captured intent
        // and run through setup.
        ActivityController<SimpleVrVideoActivity> vr = Robolectric.buildActivity(SimpleVrVideoActivity.class, intent).setup();
        waitFor("the VR video loaded", () -> vr.get().getLoadVideoStatus() == SimpleVrVideoActivity.LOAD_VIDEO_STATUS_SUCCESS);
        // Five seconds of looper time let playback move past zero before the tap.
        idle(5000);
        click(vr.get().findViewById(R.id.video_view));            // a tap pauses
        String status = text(vr.get().getWindow().getDecorView(), R.id.status_text);
        // The status line must show a position above zero with two decimals, for example 4.98, out
        // of 180.0 s.
        assertTrue(status, status.matches("暂停: [1-9]\\d*\\.\\d\\d / 180\\.0 s\\."));
        screenshot(vr.get(), "vr-video");

        // Destroying the VR page produces exactly one record for element 10112.
        vr.pause().stop().destroy();
        waitFor("the VR study record", () -> records("20003", 10112).size() == 1);
        assertEquals("LC10", records("20003", 10112).get(0).getString("learnerCourseId"));
    }


    @Test
    public void leavingTheVideoReportsStudyTimeAndPosition() {
        main = login("wangwu", "wangwu888");
        CourseLearningActivity learning = openCourse();
        assertEquals(R.mipmap.cl_unstudy, stateIcon(learning, VIDEO));
        tapNode(learning, VIDEO);
        waitForPlaying(CDN + "kc101_v1_360p.m3u8");
        playTo(20);
        // Study time is counted on the real clock, so 2.1 s are let pass while the looper stands
        // still.
        wallClock(2);
        // The position in whole seconds, for example 20 500 ms gives 20, which is the value the
        // record must carry.
        int left = media().getCurrentPosition() / 1000;

        leave();
        waitFor("the study record", () -> records("20003", 10111).size() == 1);
        JSONObject record = records("20003", 10111).get(0);
        assertEquals("LC10", record.getString("learnerCourseId"));
        assertEquals(left, record.getIntValue("position"));
        // At least the two real seconds slept.
        assertTrue(record.getIntValue("seconds") >= 2);

        learning = openCourse();                                  // back again: the outline marks it begun,
        assertEquals(R.mipmap.cl_studing, stateIcon(learning, VIDEO));
        tapNode(learning, VIDEO);                                 // and the video goes on where it was left
        waitForPlaying(CDN + "kc101_v1_360p.m3u8");
        assertTrue(media().getCurrentPosition() >= left * 1000);
    }

    @Test
    public void reportMadeOfflineIsQueuedAndSentLaterByMainActivity() {
        main = login("wangwu", "wangwu888");
        CourseLearningActivity learning = openCourse();
        String userId = BFClassAppConfig.getUserId(app);
        tapNode(learning, VIDEO);
        waitForPlaying(CDN + "kc101_v1_360p.m3u8");
        playTo(20);
        wallClock(2);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so that the same network can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        leave();
        List<SyncCourseProgress> queued = SyncCourseProgressDao.queryAllByUser(userId);
        assertEquals(2, queued.size());                           // the start of play and the report
        SyncCourseProgress report = queued.get(1);
        assertEquals("10111", report.zjId);
        assertEquals("LC10", report.learnerCourseId);
        // detailTimes is a comma-separated list that must begin 1,2,3,.
        assertTrue(report.detailTimes, report.detailTimes.startsWith("1,2,3,"));
        // Nothing reached the server while offline.
        assertTrue(records("20003", 10111).isEmpty());

        shadowOf(cm).setActiveNetworkInfo(online);
        String enrolments = StandInServer.get("enrolments");
        StandInServer.put("enrolments", enrolments.replace("\"LC10\"", "\"LC99\""));   // the server no longer knows LC10
        login("wangwu", "wangwu888");                             // so it turns the batch down, and the queue stays
        waitForLoads();
        // Both entries are still queued after the refused batch.
        assertEquals(2, SyncCourseProgressDao.queryAllByUser(userId).size());
        assertTrue(records("20003", 10111).isEmpty());

        StandInServer.put("enrolments", enrolments);
        login("wangwu", "wangwu888");                             // MainActivity's sync thread sends the queue
        waitFor("the queue sent", () -> records("20003", 10111).size() == 2);
        // At least one of the two sent records carries the two real seconds.
        assertTrue(records("20003", 10111).stream().anyMatch(r -> r.getIntValue("seconds") >= 2));
        waitFor("the queue cleared", () -> SyncCourseProgressDao.queryAllByUser(userId).isEmpty());
    }

    // rules

    @Test
    public void unansweredForcedQuestionRewindsPlaybackToItsPoint() {
        // Continuing with questions left unanswered is refused with a toast, and the window stays
        // up.
        QuestionPopWindow window = openVideoRewoundToItsQuestion();

        click(window.getContentView().findViewById(R.id.tv_continue_study));
        assertEquals("请全部作答后再继续学习", toast());
        assertTrue(window.isShowing());
    }

    @Test
    public void questionWithHashInItsHtmlStillShows() {
        // Wraps part of the question text in a span whose style contains a '#'. The question must
        // still render as plain text.
        StandInServer.put("courses", StandInServer.get("courses").replace("教学目标应当", "<span style='color:#333'>教学目标</span>应当"));
        QuestionPopWindow window = openVideoRewoundToItsQuestion();
        RecyclerView questions = window.getContentView().findViewById(R.id.questionlist);
        idle(300);
        assertTrue(texts(item(questions, 0)).contains("教学目标应当以谁为主语来表述？"));
    }

    @Test
    public void pageBoundAheadOfViewLeavesTheShownQuestionsSubmitButton() {
        QuestionPopWindow window = openVideoRewoundToItsQuestion();
        RecyclerView questions = window.getContentView().findViewById(R.id.questionlist);
        questions.scrollToPosition(1);                            // the multi-choice question, unanswered
        idle(300);
        View submit = window.getContentView().findViewById(R.id.tv_submit_answer);
        assertEquals(View.VISIBLE, submit.getVisibility());
        // the list binds the true/false page beside it ahead of view, as its prefetch does
        RecyclerView.Adapter adapter = questions.getAdapter();
        // Binding position 0 into a fresh holder does what prefetch does. This must not hide the
        // submit button of the multi-choice question on screen.
        adapter.bindViewHolder(adapter.createViewHolder(questions, adapter.getItemViewType(0)), 0);
        idle(300);
        assertEquals(View.VISIBLE, submit.getVisibility());
    }

    @Test
    public void courseWithOneDefinitionPlays270pWithoutChoices() {
        main = login("wangwu", "wangwu888");
        CourseLearningActivity learning = openCourse("英语语音教学", "1.1 元音与辅音");   // only 标清 (code 0), no tracks
        tapNode(learning, "1.1 元音与辅音");
        // A course with only code 0 plays the 270p playlist.
        waitForPlaying(CDN + "kc102_v1_270p.m3u8");
        GSYVideoPlayerView player = learning.findViewById(R.id.detail_player);
        // With a single definition and no tracks, both menus are GONE and nothing is cached.
        assertEquals(View.GONE, player.findViewById(R.id.tv_definition).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.tv_subtitles).getVisibility());
        assertTrue(VttInfoDAO.queryVttsByElementId("10211").isEmpty());
    }

    @Test
    public void subtitlesComeFromTheVttCacheOnceDownloaded() {
        main = login("wangwu", "wangwu888");
        CourseLearningActivity learning = openCourse();
        tapNode(learning, VIDEO);
        waitForPlaying(CDN + "kc101_v1_360p.m3u8");
        // Entry 1 is the English track, and its vttContent is the path of the downloaded file.
        File english = new File(VttInfoDAO.queryVttsByElementId("10111").get(1).vttContent);
        leave();

        StandInServer.put("files", "{}");                         // the CDN no longer has the tracks
        // Removing the cached English file leaves the Chinese file as the only copy on disk.
        assertTrue(english.delete());
        learning = openCourse();
        tapNode(learning, VIDEO);
        waitForPlaying(CDN + "kc101_v1_360p.m3u8");
        GSYVideoPlayerView player = learning.findViewById(R.id.detail_player);
        playTo(2);
        assertEquals("欢迎学习英语课堂教学设计。", text(player, R.id.tv_zh_subtitle));   // from the cached file
        chooseFromMenu(player.findViewById(R.id.tv_subtitles), "English");            // gone and not to be had
        playTo(3);
        // With neither a file nor a download for English, the subtitle line is empty.
        assertEquals("", text(player, R.id.tv_zh_subtitle));
        // The two VttInfo rows stay, even though one file is gone.
        assertEquals(2, VttInfoDAO.queryVttsByElementId("10111").size());
    }

    @Test
    public void videosThatCannotBePlayedHere() {
        main = login("wangwu", "wangwu888");
        CourseLearningActivity learning = openCourse();
        tapNode(learning, "1.3 教学实录（请在电脑端观看）");
        assertEquals("该章节请移步至PC端进行观看。", toast());
        assertEquals(null, media());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        tapNode(learning, VIDEO);
        assertEquals("网络连接失败，请检查网络设置", toast());
        assertEquals(null, media());
        // Nothing is queued, because playback never started.
        assertTrue(SyncCourseProgressDao.queryAllByUser(BFClassAppConfig.getUserId(app)).isEmpty());
    }

    // steps

    private CourseLearningActivity openCourse() {
        return openCourse(COURSE, VIDEO);
    }

    /** Taps the course's row on the home tab (TrainCourseListAdapter) and waits for the outline to list node. */
    private CourseLearningActivity openCourse(String name, String node) {
        // A one-element array lets the lambda hand back the list it found.
        ListView[] list = new ListView[1];
        waitFor("the course on the home tab", () -> (list[0] = listWith(main.getWindow().getDecorView(), name)) != null);
        // getView builds the row for its position, so the course need not be scrolled into view.
        View row = list[0].getAdapter().getView(position(list[0], name), null, list[0]);
        click(row.findViewById(tellarex.beiwai.com.linecourseorg.R.id.ll_traincourse));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseLearningActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the page through create, start and resume. The controller is kept so leave
        // and tearDown can end the page's lifecycle.
        course = Robolectric.buildActivity(CourseLearningActivity.class, intent).setup();
        CourseLearningActivity learning = course.get();
        // Returns once a shown list names the node, meaning the outline has loaded.
        waitFor("the outline", () -> listWith(learning.getWindow().getDecorView(), node) != null);
        return learning;
    }

    /** Back out of the course page. */
    private void leave() {
        // onBackPressed runs the page's own back handling, and the controller then ends the
        // lifecycle that Robolectric leaves open. The idle lets the work posted on leaving run.
        course.get().onBackPressed();
        course.pause().stop().destroy();
        idle(100);
    }

    private static void tapNode(CourseLearningActivity learning, String name) {
        // Fails with the node's name when no shown list contains it.
        ListView outline = listWith(learning.getWindow().getDecorView(), name);
        assertNotNull(name + " not in the outline", outline);
        View row = outline.getAdapter().getView(position(outline, name), null, outline);
        click(row.findViewById(R.id.ll_tree_item));
    }

    /** The app measures study time on the wall clock, not on the looper's: lets some of it pass. */
    /** The page with the pop-up window drawn over it (AppTestSupport.screenshot draws the activity's window only). */
    private static void screenshotWithPopup(Activity activity, PopupWindow popup, String name) {
        View page = activity.getWindow().getDecorView();
        View content = popup.getContentView();
        // Draws the page, then shifts the canvas down so the pop-up's content sits at the bottom.
        // For example, a 1000-pixel page and a 400-pixel pop-up put the pop-up at y 600.
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        page.draw(canvas);
        canvas.translate(0, page.getHeight() - content.getHeight());
        content.draw(canvas);
        // The path is relative to the working directory, and mkdirs creates target/screenshots
        // when it is missing.
        File png = new File("target/screenshots/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String toast() {
        // Null when no toast has been shown. Otherwise the text with blanks at both ends removed.
        return lastToast() == null ? null : lastToast().trim();
    }

    private static void wallClock(int seconds) {
        try {
            // Sleeps the given seconds plus 100 ms, for example 2 gives 2 100 ms. An interruption
            // fails the test.
            Thread.sleep(seconds * 1000L + 100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The study-state marker of an outline row (VideoNodeDelegate.getStudyStateBg). */
    private static int stateIcon(CourseLearningActivity learning, String name) {
        ListView outline = listWith(learning.getWindow().getDecorView(), name);
        View row = outline.getAdapter().getView(position(outline, name), null, outline);
        // getCreatedFromResId gives the resource the background came from, which the tests compare
        // with mipmap ids.
        return shadowOf(row.findViewById(R.id.txt_study_state).getBackground()).getCreatedFromResId();
    }

    private static MediaPlayer media() {
        // Null while no video has been played, which videosThatCannotBePlayedHere relies on.
        return GSYVideoManager.instance().getMediaPlayer();
    }

    private static void waitForPlaying(String url) {
        // Comparing data sources confirms that the exact playlist is loaded, not just any playing
        // video.
        waitFor("playing " + url, () -> media() != null && media().isPlaying()
                && DataSource.toDataSource(url).equals(shadowOf(media()).getDataSource()));
    }

    /** Lets the video play (in the looper's time) until the given second. */
    private static void playTo(int second) {
        // At most 400 steps of 500 ms, which is 200 s of looper time, before the assertion fails.
        // The final idle gives views that follow the position half a second to update.
        for (int i = 0; i < 400 && (media() == null || media().getCurrentPosition() < second * 1000); i++) {
            idle(500);
        }
        assertTrue("not at " + second + " s", media() != null && media().getCurrentPosition() >= second * 1000);
        idle(500);
    }

    private static QuestionPopWindow playToQuestion() {
        // Bounded at 200 s of looper time like playTo. If the window still has not shown,
        // waitForQuestion fails through waitFor.
        for (int i = 0; i < 400 && !questionWindowShowing(); i++) {
            idle(500);
        }
        return waitForQuestion();
    }

    /** zhangsan left the video at 295 s with QV1/QV2 unanswered: opening it rewinds to the first one. */
    private QuestionPopWindow openVideoRewoundToItsQuestion() {
        main = login("zhangsan", "123456");
        tapNode(openCourse(), VIDEO);
        QuestionPopWindow window = waitForQuestion();
        // The rewind must land between 60 000 and 63 000 ms.
        waitFor("the rewind to 60 s", () -> media() != null && media().getCurrentPosition() >= 60000
                && media().getCurrentPosition() < 63000);
        return window;
    }

    private static QuestionPopWindow waitForQuestion() {
        waitFor("the question window", VideoJobsTest::questionWindowShowing);
        // The window just shown is the latest pop-up.
        return (QuestionPopWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static boolean questionWindowShowing() {
        PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Also false when the latest pop-up is a menu or has been dismissed.
        return latest instanceof QuestionPopWindow && latest.isShowing();
    }

    /** The question page at this position, as the window's list shows it. */
    private static View item(RecyclerView list, int position) {
        // Null unless the item has been laid out, so callers must scroll to it and let a layout
        // happen first.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("question " + position + " not shown", holder);
        return holder.itemView;
    }

    /** Taps the player's menu label and the entry shown as name in the drop-down (PopMenu). */
    private static void chooseFromMenu(View label, String name) {
        click(label);
        // The drop-down opened by the tap is the latest pop-up, and its first ListView holds the
        // entries.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ListView entries = find(menu.getContentView(), ListView.class);
        for (int i = 0; i < entries.getCount(); i++) {
            if (name.equals(((SwitchVideoModel) entries.getItemAtPosition(i)).getName())) {
                // performItemClick gets the row view, the position, and the position again as the
                // item id.
                entries.performItemClick(entries.getAdapter().getView(i, null, entries), i, i);
                idle(100);
                return;
            }
        }
        throw new AssertionError(name + " not in the menu");
    }

    private static void click(View view) {
        idle(600);                                               // past the fast-click guard
        // performClick returns true only when a listener ran, so a view without one fails here.
        assertTrue(view.performClick());
        idle(100);
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Study records the store holds for this learner and element. */
    private static List<JSONObject> records(String learnerId, int elementId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : JSON.parseArray(StandInServer.get("studyRecords"))) {
            JSONObject r = (JSONObject) o;
            // getIntValue gives 0 when elementId is absent, so such records never match.
            if (learnerId.equals(r.getString("learnerId")) && elementId == r.getIntValue("elementId")) out.add(r);
        }
        return out;
    }

    private static List<JSONObject> answers(String learnerId) {
        List<JSONObject> out = new ArrayList<>();
        // Null while nothing has been stored, and it is then treated as an empty list.
        JSONArray all = JSON.parseArray(StandInServer.get("questionAnswers"));
        for (Object o : all == null ? new JSONArray() : all) {
            if (learnerId.equals(((JSONObject) o).getString("learnerId"))) out.add((JSONObject) o);
        }
        return out;
    }

    /** Tells Robolectric's MediaPlayer about a playlist the stand-in CDN serves, with the length it gives. */
    private static void serve(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Addresses the server does not answer with 200 are not registered, so those definitions
        // cannot play.
        if (conn.getResponseCode() != 200) {
            return;
        }
        String playlist;
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            playlist = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        double seconds = 0;
        Matcher m = Pattern.compile("#EXTINF:([0-9.]+),").matcher(playlist);
        while (m.find()) seconds += Double.parseDouble(m.group(1));
        // The second MediaInfo argument is the preparation delay, and 0 makes prepare finish at
        // once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo((int) (seconds * 1000), 0));
    }

    /** The list below root that shows a row named name (a course or an outline node). */
    private static ListView listWith(View root, String name) {
        // Depth-first. Only a shown list that has a row with the name counts.
        if (root instanceof ListView && root.isShown() && position((ListView) root, name) >= 0) return (ListView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = listWith(g.getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Rows are outline Nodes or TrainCourses. Any other item has no name and never
            // matches.
            String shown = item instanceof Node ? ((Node) item).getName()
                    : item instanceof TrainCourse ? ((TrainCourse) item).getCourseName() : null;
            if (name.equals(shown)) return i;
        }
        return -1;
    }

    private static <V extends View> V find(View v, Class<V> type) {
        // Unlike the visible-only search in ExamJobsTest, this one ignores visibility and returns
        // the first view of the type in depth-first order.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                V found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
