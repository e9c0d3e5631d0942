/*
 * Checks how SyncCourseProgressDao queues unreported study time. Repeated start rows for one node
 * collapse into one row, and each report row is kept on its own. Rows with an empty section id are
 * ignored, and all rows are scoped by user. deleteSyncByUid removes one user's rows in the
 * background and calls back on the main looper.
 */
package com.dallevia.www.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.dallevia.www.db.model.SyncCourseProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** study time that could not be reported is queued, and cleared after a good sync. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncCourseProgressDaoTest {

    @Before
    public void setUp() {
        // DBFlow is set up again for each test so the DAO calls have a configured database.
        DbTestSupport.initDatabaseLikeBFClassApp();
    }

    @Test
    public void progressIsQueuedPerUserAndClearedAfterSync() throws Exception {
        // opening a node stores one start row (time 1), however often it is opened
        SyncCourseProgressDao.add("u1", "C1", 1L, "42", "lc1", "", "", 1000L);
        SyncCourseProgressDao.add("u1", "C1", 1L, "42", "lc1", "", "", 2000L);
        // Two adds with time 1 for the same user, course and section leave one row, so the
        // expected line is 1.
        assertEquals(1, SyncCourseProgressDao.getProgressLine("u1", "C1", "42"));
        // a failed report is queued as its own row; rows without a section are dropped
        SyncCourseProgressDao.add("u1", "C1", 30L, "42", "lc1", "clz", "0,30", 3000L);
        SyncCourseProgressDao.add("u1", "C1", 30L, "", "lc1", "clz", "0,30", 3000L);
        // A second user's row checks the user scoping; it must survive the u1 delete below.
        SyncCourseProgressDao.add("u2", "C1", 5L, "42", "lc2", "", "", 4000L);

        List<SyncCourseProgress> queued = SyncCourseProgressDao.queryAllByUser("u1");
        assertEquals(2, queued.size());
        // The order from queryAllByUser is not relied on, so the report row is picked by its time
        // of 30.
        SyncCourseProgress report = queued.get(0).time == 30L ? queued.get(0) : queued.get(1);
        assertEquals("clz", report.clazzId);
        assertEquals("0,30", report.detailTimes);
        assertEquals(3000L, report.startTime);
        assertEquals("lc1", report.learnerCourseId);
        // The start row plus the report row give 2, which shows the empty-section add was not
        // stored.
        assertEquals(2, SyncCourseProgressDao.getProgressLine("u1", "C1", "42"));

        // after a successful bulk sync the user's queue is emptied; the callback comes on main
        AtomicReference<Looper> calledOn = new AtomicReference<>();
        // The callback records the looper it ran on, and await drives the main looper until that
        // happens.
        SyncCourseProgressDao.deleteSyncByUid("u1", transaction -> calledOn.set(Looper.myLooper()));
        DbTestSupport.await("deleteSyncByUid success", () -> calledOn.get() != null);

        // The callback must run on the main looper, not on the background transaction thread.
        assertSame(Looper.getMainLooper(), calledOn.get());
        assertTrue(SyncCourseProgressDao.queryAllByUser("u1").isEmpty());
        assertEquals(1, SyncCourseProgressDao.queryAllByUser("u2").size());
    }
}
