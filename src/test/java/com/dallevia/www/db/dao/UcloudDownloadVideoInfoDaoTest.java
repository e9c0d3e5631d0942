/*
 * Exercises UcloudDownloadVideoInfoDao together with UcloudCourseVideoSumDao. setUp queues two
 * videos of course C1 for user u1 and adds the course's sum row. The tests then move a video
 * through pause, resume and finish, and later delete videos and the sum. Lookups are keyed by
 * course, user and chapter number, while status updates and deletes are keyed by the video's title
 * and user. Deletes that take a callback run in the background and are awaited through
 * DbTestSupport.await before the rows are read back.
 */
package com.dallevia.www.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dallevia.www.db.model.UcloudDownloadVideoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Jobs 27, 28, 31: a video queued for download, its status moved, and the records deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UcloudDownloadVideoInfoDaoTest {

    /**
     * A fixed Date makes the createTime round trip comparable by equality.
     */
    private static final Date CREATED = new Date(1700000000000L);

    @Before
    public void setUp() {
        DbTestSupport.initDatabaseLikeBFClassApp();
        // as DownOutLineListFragment.downloadVideo queues two chapters of course C1
        UcloudDownloadVideoInfoDao.add("v1", "v1-42", 0, null, 1, CREATED, 1, "第一讲", "C1", 42, 0L, "u1", 1, "lc1");
        // v0-41 is added after v1-42, yet the lists below expect it first, so those lists do not
        // follow insertion order.
        UcloudDownloadVideoInfoDao.add("v0", "v0-41", 0, null, 1, CREATED, 1, "导学", "C1", 41, 0L, "u1", 0, "lc1");
        UcloudCourseVideoSumDao.add("C1", "课程一", "img.png", "2030-01-01", "u1");
    }

    /**
     * Maps rows to their titles in list order, so assertEquals also checks the order.
     */
    private static List<String> titles(List<UcloudDownloadVideoInfo> infos) {
        String[] titles = new String[infos.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = infos.get(i).title;
        }
        return Arrays.asList(titles);
    }

    @Test
    public void queuedVideoIsReadBackAndItsStatusMoves() {
        UcloudDownloadVideoInfo info = UcloudDownloadVideoInfoDao.querySingle("C1", "u1", 42);
        assertNotNull(info);
        assertTrue(info.id > 0);
        assertEquals("v1", info.videoId);
        assertEquals("0", info.progress);
        assertEquals(1, info.status);
        assertEquals(CREATED, info.createTime);
        assertEquals("lc1", info.learnerCourseId);
        // The same course and chapter under user u2 gives null because rows belong to one user.
        assertNull(UcloudDownloadVideoInfoDao.querySingle("C1", "u2", 42));
        assertEquals(Arrays.asList("v0-41", "v1-42"), titles(UcloudDownloadVideoInfoDao.findAllUnDownloadVideos("C1", "u1")));
        assertEquals(1, UcloudCourseVideoSumDao.queryAllByUser("u1").size());

        // pause and resume keep the video in the downloading list
        UcloudDownloadVideoInfoDao.updateDownloadVideoInfoPause("v1-42", "u1");
        // The test expects status 5 after a pause and 1 again after prepare.
        assertEquals(5, UcloudDownloadVideoInfoDao.querySingle("C1", "u1", 42).status);
        UcloudDownloadVideoInfoDao.updateDownloadVideoInfoPerpare("v1-42", "u1");
        assertEquals(1, UcloudDownloadVideoInfoDao.querySingle("C1", "u1", 42).status);
        // Both rows still count as not downloaded while paused or prepared, which gives 2.
        assertEquals(2, UcloudDownloadVideoInfoDao.findUnDownloadVideosCount("C1", "u1"));

        // finished (M3U8DownloadService) moves it to the downloaded list
        UcloudDownloadVideoInfoDao.updateDownloadVideoInfo("v1-42", "u1");
        // Finishing v1-42 splits the course into one downloaded video and one that is not.
        assertEquals(1, UcloudDownloadVideoInfoDao.findDownloadedVideosCount("C1", "u1"));
        assertEquals(1, UcloudDownloadVideoInfoDao.findUnDownloadVideosCount("C1", "u1"));
        assertEquals(Collections.singletonList("v1-42"), titles(UcloudDownloadVideoInfoDao.findAllDownloadedVideos("C1", "u1")));
        assertEquals(Collections.singletonList("v0-41"), titles(UcloudDownloadVideoInfoDao.findAllUnDownloadVideos("C1", "u1")));

        // queueing the chapter again replaces its row (querySingle + delDwonloadVideoById + add)
        UcloudDownloadVideoInfoDao.delDwonloadVideoById(UcloudDownloadVideoInfoDao.querySingle("C1", "u1", 42));
        // After the delete the chapter lookup is empty, so a fresh add would not leave a
        // duplicate.
        assertNull(UcloudDownloadVideoInfoDao.querySingle("C1", "u1", 42));
    }

    @Test
    public void deletingVideosRemovesTheCourseSumWithTheLastOne() throws Exception {
        // Only v1-42 is marked finished, so it is the only video in the downloaded set.
        UcloudDownloadVideoInfoDao.updateDownloadVideoInfo("v1-42", "u1");

        // DownloadedFragment: delete the selected finished videos, keep the sum while others remain
        AtomicBoolean done = new AtomicBoolean();
        // Both titles are passed, yet v0-41 is expected to remain, so this delete only removes
        // videos that have finished.
        UcloudDownloadVideoInfoDao.deleteDownloadedVideoInfos("C1", "u1", Arrays.asList("v1-42", "v0-41"), t -> done.set(true));
        DbTestSupport.await("deleteDownloadedVideoInfos", done::get);
        assertEquals(Collections.singletonList("v0-41"), titles(UcloudDownloadVideoInfoDao.findAllVideos("C1", "u1")));
        // One video still remains for C1 and u1, so the sum row must be kept.
        UcloudDownloadVideoInfoDao.delSumWhenDownloadIsNull("u1", "C1");
        assertNotNull(UcloudCourseVideoSumDao.querySingle("C1", "u1"));

        // MyDownloadAdapter: delete the whole course, videos and sum together
        done.set(false);
        // This delete ignores status and removes every video of the course for the user, and the
        // sum row with them.
        UcloudDownloadVideoInfoDao.deleteDownloadVideoInfos("C1", "u1", t -> done.set(true));
        DbTestSupport.await("deleteDownloadVideoInfos", done::get);
        assertTrue(UcloudDownloadVideoInfoDao.findAllVideos("C1", "u1").isEmpty());
        assertNull(UcloudCourseVideoSumDao.querySingle("C1", "u1"));
        // The user-wide sum query is also empty, because C1 was the only course that was queued.
        assertTrue(UcloudCourseVideoSumDao.queryAllByUser("u1").isEmpty());
    }
}
