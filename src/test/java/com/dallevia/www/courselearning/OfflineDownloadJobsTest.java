/*
 * Drives the offline download flow end to end in Robolectric and checks the files, database rows
 * and lists it leaves behind. Every test logs in against a freshly reset server and queues the
 * video from the course's download outline. That step writes one UcloudDownloadVideoInfo row and
 * one UcloudCourseVideoSum summary. The tests that download must call prepareDownloadService
 * before the downloading tab's fragment is created, then runStartedDownloadService afterwards. The
 * shared service controller is what later assertions check for isStoppedBySelf. The helper steps
 * wait for lists that fill in the background and idle the looper around every click to get past
 * the app's fast-click guard.
 */
package com.dallevia.www.courselearning;

import static org.junit.Assert.assertArrayEquals;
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
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.activity.BaseToolBarActivity;
import com.dallevia.www.basiclib.activity.CommonActivity;
import com.dallevia.www.basiclib.bean.CLPageInfo;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.utils.FileUtils;
import com.dallevia.www.basiclib.utils.treeViewUtils.Node;
import com.dallevia.www.courselearning.activity.CourseLearningActivity;
import com.dallevia.www.courselearning.activity.FullScreenActivity;
import com.dallevia.www.courselearning.fragment.DownloadVideoPagerFragment;
import com.dallevia.www.courselearning.fragment.DownloadedFragment;
import com.dallevia.www.courselearning.fragment.DownloadingFragment;
import com.dallevia.www.courselearning.fragment.MyDownloadFragment;
import com.dallevia.www.courselearning.service.M3U8DownloadService;
import com.dallevia.www.db.dao.UcloudCourseVideoSumDao;
import com.dallevia.www.db.dao.UcloudDownloadVideoInfoDao;
import com.dallevia.www.db.model.UcloudCourseVideoSum;
import com.dallevia.www.db.model.UcloudDownloadVideoInfo;
import com.google.android.material.tabs.TabLayout;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;

import tellarex.beiwai.com.linecourseorg.MainActivity;
import tellarex.beiwai.com.linecourseorg.bean.MineCenterItemModel;

/**
 * Jobs 27-31, offline download: queue a course video from the download outline, run / pause / resume it in the
 * downloading tab (M3U8DownloadService and com.m3u8.downloader against the stand-in's playlists and segments), my
 * downloads with the validity check, play offline through EncryptM3U8Server, delete videos or a whole course.
 * Robolectric runs no services itself, so the tests play the system's part: they create M3U8DownloadService for
 * DownloadingFragment's bindService and run the start command the fragment sends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfflineDownloadJobsTest {

    /**
     * position() compares these names with equals, so they must match the displayed names
     * character for character, full-width brackets included, or every lookup returns -1 and the
     * waits time out.
     */
    private static final String COURSE = "英语课堂教学设计";
    private static final String VIDEO = "1.1 课程导入（视频）";
    /** videoId-articleId: the record's title and the video's folder name. */
    private static final String TITLE = "kc101_v1-10111";

    /**
     * The activity login returns; openMyDownloads drives its mine tab and openDownloadOutline uses
     * it as the intent's context.
     */
    private MainActivity main;
    private Application app;
    /**
     * Read after login; every DAO query in the tests is scoped to this user, so rows of another
     * user would never be seen.
     */
    private String userId;
    /**
     * Null until prepareDownloadService runs, so only tests that call it first may use
     * runStartedDownloadService or inspect the service.
     */
    private ServiceController<M3U8DownloadService> service;

    @Before
    public void setUp() {
        // The reset comes before login so that the login and every query after it see the same
        // starting data in each test.
        freshServer();
        main = login("zhangsan", "123456");
        app = RuntimeEnvironment.getApplication();
        userId = BFClassAppConfig.getUserId(app);
    }


    @Test
    public void queueVideoFromCourseDownloadOutline() {
        CommonActivity outline = openDownloadOutline();
        clickNode(outline, VIDEO);

        assertEquals("文件已加入下载列表", toast());
        // The outline row itself switches to the 下载中 state as soon as the video is queued, before
        // any byte is fetched.
        assertTrue(texts(rowView(list(outline), VIDEO)).contains("下载中"));
        // The record is keyed by course code, user and the article id 10111, the part of TITLE
        // after the dash.
        UcloudDownloadVideoInfo row = UcloudDownloadVideoInfoDao.querySingle("KC101", userId, 10111);
        assertEquals(TITLE, row.title);
        assertEquals("kc101_v1", row.videoId);
        assertEquals(1, row.status);
        assertEquals(1, row.definition);
        assertEquals("LC1", row.learnerCourseId);
        // The summary row is created along with the first queued video and takes its name from the
        // coursename extra.
        assertEquals(COURSE, UcloudCourseVideoSumDao.querySingle("KC101", userId).name);
        screenshot(outline, "download-outline");
    }

    @Test
    public void videoTypesTheCodeRefusesAreNotQueued() {
        CommonActivity outline = openDownloadOutline();
        clickNode(outline, "1.2 VR课堂观摩（VR视频）");
        assertEquals("当前资源不支持下载", toast());
        clickNode(outline, "1.3 教学实录（请在电脑端观看）");
        assertEquals("当前资源不支持下载", toast());

        // Neither a video record nor a course summary exists, so a refused node writes nothing to
        // either table.
        assertTrue(UcloudDownloadVideoInfoDao.findAllVideos("KC101", userId).isEmpty());
        assertNull(UcloudCourseVideoSumDao.querySingle("KC101", userId));
    }


    @Test
    public void runPauseAndResumeDownload() throws Exception {
        // Must run before the download manager opens, because DownloadingFragment binds to the
        // service when it is created.
        prepareDownloadService();
        CommonActivity pager = openDownloadManager(queueVideo()).get();
        selectTab(pager, 1);
        ListView downloading = list(fragment(pager, DownloadingFragment.class));
        View row = rowView(downloading, VIDEO);
        // Gives the fragment time to send its start command and puts the next click past the
        // fast-click guard.
        idle(600);
        runStartedDownloadService();

        // performClick is called directly rather than through click(), whose 600 ms idle could let
        // the short download run to its end first.
        assertTrue(row.performClick());                         // pause, before the download could finish
        settle();
        assertIcon(R.mipmap.cl_down_pause, rowView(downloading, VIDEO));
        // No row has reached the downloaded state, which shows the pause took effect before
        // completion.
        assertTrue(UcloudDownloadVideoInfoDao.findAllDownloadedVideos("KC101", userId).isEmpty());
        screenshot(pager, "downloading-paused");

        click(rowView(downloading, VIDEO));                     // resume
        waitFor("the finished download", () -> !UcloudDownloadVideoInfoDao.findAllDownloadedVideos("KC101", userId).isEmpty());
        // Once finished, the row leaves the 正在下载 list, so position() falls to -1.
        waitFor("the row leaving 正在下载", () -> position(downloading, VIDEO) < 0);
        File dir = videoDir();
        String playlist = new String(Files.readAllBytes(new File(dir, "local.m3u8").toPath()), StandardCharsets.UTF_8);
        // Three segments are expected; each must appear in local.m3u8 as a whole line and be
        // exactly 188 × 16 = 3008 bytes on disk.
        for (int i = 0; i < 3; i++) {
            String segment = "kc101_v1_360p_" + i + ".ts";
            assertTrue(playlist, playlist.contains(segment + "\n"));
            assertEquals(188 * 16, new File(dir, segment).length());
        }
        // With nothing left in its queue, the service ends itself through stopSelf.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        selectTab(pager, 0);
        waitFor("the video in 已下载", () -> position(list(fragment(pager, DownloadedFragment.class)), VIDEO) >= 0);
    }


    @Test
    public void myDownloadsOpensACourseThatPassesTheCheck() {
        queueVideo();
        CommonActivity mine = openMyDownloads();
        ListView courses = list(fragment(mine, MyDownloadFragment.class));
        View course = rowView(courses, COURSE);
        screenshot(mine, "my-downloads");

        // The check runs in the background, so the test waits for the next started activity
        // instead of reading it at once.
        click(course.findViewById(R.id.btn_check));
        waitFor("the course's download pages", () -> nextStarted(mine) != null);
        Intent next = nextStarted(mine);
        // The course pages open as a CommonActivity that hosts the fragment class named in the
        // PAGE_ARG CLPageInfo, with the course code in BUNDLE_ARG.
        assertEquals(DownloadVideoPagerFragment.class, ((CLPageInfo) next.getSerializableExtra("PAGE_ARG")).getClazz());
        assertEquals("KC101", next.getBundleExtra("BUNDLE_ARG").getString("courseCode"));
    }

    @Test
    public void checkTurnsAwayExpiredAndCancelledCourses() {
        // Summary rows are added straight to the table with no videos, which is enough for my
        // downloads to list the course and run its check.
        UcloudCourseVideoSumDao.add("KC301", "课堂管理艺术", "", "2023-12-31", userId);   // its class ended
        UcloudCourseVideoSumDao.add("KC104", "信息技术与外语教学（面授）", "", "", userId); // zhangsan is not enrolled
        CommonActivity mine = openMyDownloads();
        ListView courses = list(fragment(mine, MyDownloadFragment.class));

        click(rowView(courses, "课堂管理艺术").findViewById(R.id.btn_check));
        waitFor("the expired tip", () -> "课程已过期，无法观看!".equals(toast()));
        click(rowView(courses, "信息技术与外语教学（面授）").findViewById(R.id.btn_check));
        waitFor("the cancelled tip", () -> "课程已被取消，无法观看!".equals(toast()));
        // Neither refused course opens any page.
        assertNull(nextStarted(mine));
    }


    @Test
    public void playDownloadedVideoOfflineThroughTheLocalServer() throws Exception {
        CommonActivity pager = downloadVideo();
        click(rowView(list(fragment(pager, DownloadedFragment.class)), VIDEO));
        // The tap on a downloaded row starts FullScreenActivity, which the test then builds itself
        // from that intent.
        Intent intent = shadowOf(pager).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<FullScreenActivity> player = Robolectric.buildActivity(FullScreenActivity.class, intent).setup();

        String url = playerUrl(player.get());
        // Offline play goes through a server on the loopback address rather than to the files
        // directly.
        assertTrue(url, url.startsWith("http://127.0.0.1:"));
        File dir = videoDir();
        // The playlist is served byte for byte as stored in the video's folder.
        assertArrayEquals(Files.readAllBytes(new File(dir, "local.m3u8").toPath()), fetch(url));
        File segment = new File(dir, "kc101_v1_360p_0.ts");
        byte[] plain = Files.readAllBytes(segment.toPath());
        // The segment URL replaces the last path part of the playlist URL with the segment's file
        // name, the way a player resolves relative entries.
        assertArrayEquals(plain, fetch(url.substring(0, url.lastIndexOf('/') + 1) + segment.getName()));

        // On pause, each segment is replaced by a .enc file; on resume, it is restored to the same
        // bytes it had before.
        player.pause();                                          // segments are kept encrypted while not playing
        waitFor("encrypted segments", () -> !segment.exists() && new File(dir, segment.getName() + ".enc").exists());
        player.resume();
        waitFor("decrypted segments", segment::exists);
        assertArrayEquals(plain, Files.readAllBytes(segment.toPath()));
    }

    @Test
    public void playingAVideoWhoseFilesAreGoneRemovesItsRecord() {
        // A finished record (status 3) is added for a video whose folder was never written, so the
        // player finds no files.
        UcloudDownloadVideoInfoDao.add("kc101_v1", TITLE, 0, null, 3, new Date(), 1, VIDEO, "KC101", 10111, 0L, userId, 0, "LC1");
        Intent intent = new Intent(app, FullScreenActivity.class)
                .putExtra("zjId", 10111).putExtra("title", TITLE).putExtra("learnerCourseId", "LC1")
                .putExtra("coursecode", "KC101").putExtra("name", VIDEO);
        FullScreenActivity player = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();

        assertEquals("视频文件不存在，请重试下载!", toast());
        assertTrue(player.isFinishing());
        // Besides the toast and finishing, the player deletes the stale record so the video no
        // longer shows as downloaded.
        assertNull(UcloudDownloadVideoInfoDao.querySingle("KC101", userId, 10111));
    }


    @Test
    public void deleteDownloadedVideoInEditMode() {
        CommonActivity pager = downloadVideo();
        ListView downloaded = list(fragment(pager, DownloadedFragment.class));
        // Edit mode turns a row tap into selection instead of playback.
        menu(pager, R.id.menu_edit);
        click(rowView(downloaded, VIDEO));
        screenshot(pager, "download-edit-mode");
        click(fragment(pager, DownloadedFragment.class).getView().findViewById(R.id.tv_del));

        // Deleting the course's only video also removes its summary; this happens in the
        // background, so the test waits for it.
        waitFor("the course summary gone", () -> UcloudCourseVideoSumDao.querySingle("KC101", userId) == null);
        assertTrue(UcloudDownloadVideoInfoDao.findAllVideos("KC101", userId).isEmpty());
        assertFalse(videoDir().exists());
        assertEquals(0, downloaded.getCount());
    }

    @Test
    public void deleteCourseWhoseDownloadTheServiceHolds() throws Exception {
        // The same setup as runPauseAndResumeDownload up to the pause, so the service still holds
        // the paused video in its queue.
        prepareDownloadService();
        ActivityController<CommonActivity> pager = openDownloadManager(queueVideo());
        selectTab(pager.get(), 1);
        View row = rowView(list(fragment(pager.get(), DownloadingFragment.class)), VIDEO);
        idle(600);
        runStartedDownloadService();
        assertTrue(row.performClick());                                                   // paused, still queued
        settle();
        // Destroying the pager leaves the service controller alive, as pressing back does on a
        // device.
        pager.pause().stop().destroy();                                                   // back: the service stays
        // Robolectric reports no running services of its own; listing M3U8DownloadService makes
        // the delete path see it as running.
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, M3U8DownloadService.class);
        shadowOf(am).setServices(Collections.singletonList(running));

        UcloudCourseVideoSumDao.add("KC301", "课堂管理艺术", "", "2023-12-31", userId);
        CommonActivity mine = openMyDownloads();
        ListView courses = list(fragment(mine, MyDownloadFragment.class));
        // A course with no download in the service is deleted first, to show that only deleting
        // the held course stops the service.
        click(rowView(courses, "课堂管理艺术").findViewById(R.id.btnDelete));              // another course first
        click(button(ShadowDialog.getLatestDialog(), "确定"));
        waitFor("that course gone", () -> courses.getCount() == 1);
        assertFalse("the download of another course was stopped", shadowOf(service.get()).isStoppedBySelf());
        // Puts the next click past the fast-click guard.
        idle(600);

        click(rowView(courses, COURSE).findViewById(R.id.btnDelete));
        click(button(ShadowDialog.getLatestDialog(), "确定"));

        waitFor("the course gone from my downloads", () -> courses.getCount() == 0);
        assertTrue(UcloudDownloadVideoInfoDao.findAllVideos("KC101", userId).isEmpty());
        assertNull(UcloudCourseVideoSumDao.querySingle("KC101", userId));
        assertFalse(videoDir().exists());
        // Deleting the course whose download the service holds makes the service end itself.
        assertTrue("the download service was not told to stop", shadowOf(service.get()).isStoppedBySelf());
    }

    // steps

    /** CourseLearningActivity with the extras the course list gives it (TrainCourseListAdapter), then its "下载" menu. */
    private CommonActivity openDownloadOutline() {
        // Course list extras that CourseLearningActivity reads; the outline needs at least the
        // course code and learner course id to queue.
        Bundle course = new Bundle();
        course.putString("courseCode", "KC101");
        course.putString("courseId", "101");
        course.putString("trainingIdKey", "3");
        course.putString("clazzId", "3");
        course.putString("coursename", COURSE);
        course.putString("courseimg", "https://courses.example/img/course_101.png");
        course.putString("learnerCourseId", "LC1");
        CourseLearningActivity learning = Robolectric.buildActivity(CourseLearningActivity.class,
                new Intent(main, CourseLearningActivity.class).putExtras(course)).setup().get();
        menu(learning, R.id.menu_course_download);
        // The download outline is a CommonActivity built from the intent the menu started.
        CommonActivity outline = Robolectric.buildActivity(CommonActivity.class, shadowOf(learning).getNextStartedActivity()).setup().get();
        waitFor("the download outline", () -> position(list(outline), VIDEO) >= 0);
        return outline;
    }

    /**
     * The outline is returned so that its download manager menu can be opened next.
     */
    private CommonActivity queueVideo() {
        CommonActivity outline = openDownloadOutline();
        clickNode(outline, VIDEO);
        return outline;
    }

    /** The outline's "下载管理" menu: the 已下载 / 正在下载 pages. */
    private ActivityController<CommonActivity> openDownloadManager(CommonActivity outline) {
        menu(outline, R.id.menu_download_manage);
        Intent intent = shadowOf(outline).getNextStartedActivity();
        assertNotNull("下载管理 opened nothing", intent);
        ActivityController<CommonActivity> pager = Robolectric.buildActivity(CommonActivity.class, intent).setup();
        // Without this idle, the pager would have no adapter and selectTab would find no tabs.
        idle(300);                                               // the pager's adapter is set after 100 ms
        return pager;
    }

    /** Queues the video, runs its download to the end and shows the 已下载 tab. */
    private CommonActivity downloadVideo() {
        // This differs from runPauseAndResumeDownload in having no pause: the download runs
        // straight to the end.
        prepareDownloadService();
        CommonActivity pager = openDownloadManager(queueVideo()).get();
        selectTab(pager, 1);
        runStartedDownloadService();
        waitFor("the finished download", () -> !UcloudDownloadVideoInfoDao.findAllDownloadedVideos("KC101", userId).isEmpty());
        selectTab(pager, 0);
        waitFor("the video in 已下载", () -> position(list(fragment(pager, DownloadedFragment.class)), VIDEO) >= 0);
        return pager;
    }

    /** The mine tab's "我的下载" cell. */
    private CommonActivity openMyDownloads() {
        // The first idle lets the main activity settle, the second lets the mine tab draw its
        // grid.
        idle(600);
        main.findViewById(tellarex.beiwai.com.linecourseorg.R.id.tab_mine).performClick();
        idle(600);
        AdapterView<?> grid = main.findViewById(tellarex.beiwai.com.linecourseorg.R.id.gridview);
        // Cells are matched by their model id, since they carry no text to search for.
        for (int i = 0; i < grid.getCount(); i++) {                  // the cells are pictures; "WDXZ" is 我的下载
            if ("WDXZ".equals(((MineCenterItemModel) grid.getItemAtPosition(i)).getId())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("我的下载 opened nothing", intent);
        CommonActivity mine = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        idle(300);
        return mine;
    }

    /** Creates M3U8DownloadService for DownloadingFragment's bindService (call before the fragment is made). */
    private void prepareDownloadService() {
        // The service is created by hand and its binder is registered, so the fragment's
        // bindService to this component receives it.
        service = Robolectric.buildService(M3U8DownloadService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, M3U8DownloadService.class),
                service.get().onBind(null));
    }

    /** Runs the start command DownloadingFragment sent (Robolectric lists its bindService intent too). */
    private void runStartedDownloadService() {
        // A one-element array lets the lambda hand the found intent out while the variable itself
        // stays effectively final.
        Intent[] started = new Intent[1];
        waitFor("DownloadingFragment starting the download service", () -> {
            Intent i;
            // Drains the started-services queue; the bind intent has no courseCode extra and is
            // skipped, so only the fragment's start command matches.
            while ((i = shadowOf(app).getNextStartedService()) != null) {
                if (M3U8DownloadService.class.getName().equals(i.getComponent().getClassName()) && i.hasExtra("courseCode")) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Runs onStartCommand with flags 0 and start id 1 on the service that
        // prepareDownloadService created.
        service.withIntent(started[0]).startCommand(0, 1);
    }

    /** Lets background work that a pause left running end, and the list catch up. */
    private static void settle() throws InterruptedException {
        // Fifteen rounds of 100 ms of real sleep plus 100 ms of looper time give background
        // threads about 1.5 s of wall-clock time.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            idle(100);
        }
    }

    private File videoDir() {
        // Videos sit under the download folder by course code, then by TITLE.
        return new File(FileUtils.getDownloadVideodir(app), "KC101" + File.separator + TITLE);
    }

    private static void selectTab(Activity pager, int index) {
        // The first TabLayout in the window; index 0 is 已下载 and index 1 is 正在下载, as the tests use
        // them.
        TabLayout tabs = find(pager.getWindow().getDecorView(), TabLayout.class);
        tabs.getTabAt(index).select();
        idle(300);
    }

    private static void menu(BaseToolBarActivity activity, int itemId) {
        idle(600);                                               // past the fast-click guard
        // A missing menu item fails here with a clear assertion instead of silently doing nothing.
        assertNotNull(activity.getToolBar().getMenu().findItem(itemId));
        activity.getToolBar().getMenu().performIdentifierAction(itemId, 0);   // the listeners answer false
        idle(100);
    }

    private static void click(View view) {
        idle(600);
        assertTrue(view.performClick());
        idle(100);
    }

    private static void clickNode(CommonActivity outline, String name) {
        ListView list = list(outline);
        int position = position(list, name);
        idle(600);
        // The view is bound fresh from the adapter, because the row for this position may not be
        // on screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(100);
    }

    private static ListView list(CommonActivity activity) {
        return find(activity.getWindow().getDecorView(), ListView.class);
    }

    private static ListView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.listview);
    }

    /** The row on screen, else as the adapter binds it now (the pages fill their lists from a background query). */
    private static View rowView(ListView list, String name) {
        waitFor(name + " listed", () -> position(list, name) >= 0);
        int position = position(list, name);
        // A child index is the adapter position minus the first visible position; getChildAt gives
        // null for rows off screen.
        View shown = list.getChildAt(position - list.getFirstVisiblePosition());
        return shown != null ? shown : list.getAdapter().getView(position, null, list);
    }

    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // The name comes from whichever item type the list holds: outline nodes, video records
            // or course summaries; any other type never matches.
            String shown = item instanceof Node ? ((Node) item).getName()
                    : item instanceof UcloudDownloadVideoInfo ? ((UcloudDownloadVideoInfo) item).name
                    : item instanceof UcloudCourseVideoSum ? ((UcloudCourseVideoSum) item).name : null;
            if (name.equals(shown)) {
                return i;
            }
        }
        return -1;
    }

    private static String toast() {
        String shown = lastToast();
        // Trimmed so that padding spaces in a toast do not break equals checks; null means no
        // toast has been shown.
        return shown == null ? null : shown.trim();
    }

    private static void assertIcon(int mipmap, View row) {
        ImageView status = row.findViewById(R.id.iv_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        // Checks the resource id the icon's drawable was created from, which Robolectric records.
        assertEquals(mipmap, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    private static View button(Dialog dialog, String text) {
        assertNotNull("no dialog", dialog);
        TextView found = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text + " not in the dialog", found);
        return found;
    }

    private static TextView findText(View v, String text) {
        // Depth first, returning the first view whose text equals the given text exactly.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Depth first, root included, returning the first view of the type.
     */
    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                V found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        F found = fragment(activity.getSupportFragmentManager(), type);
        assertNotNull(type.getSimpleName() + " not shown", found);
        return found;
    }

    private static <F extends Fragment> F fragment(FragmentManager fm, Class<F> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // Child managers are searched only in added fragments, since a fragment that is not
            // added may have no child fragment manager to search.
            if (f.isAdded()) {
                F inner = fragment(f.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** The address the player was given (GSYBaseVideoPlayer.mUrl of the full-screen player). */
    private static String playerUrl(FullScreenActivity activity) throws Exception {
        GSYVideoPlayer player = activity.findViewById(R.id.videoView);
        // The URL is read by reflection from GSYBaseVideoPlayer's private field on
        // getCurrentPlayer, which may be a different instance from the one in the layout.
        Field url = GSYBaseVideoPlayer.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        return (String) url.get(player.getCurrentPlayer());
    }

    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // A non-200 status fails before the body is read.
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }
}
