/*
 * Checks that DownloadVideoInfoDao's batch deletes of downloaded and of downloading video records
 * have already lowered the CourseVideoSum counters by the time their success callback runs. The
 * test adds two video records and a course-sum row for course C1, then runs each delete through
 * seenBySuccess. That helper places the delete's work between two blocking tasks on the database's
 * async queue. The success callback reads the counter while the task queued after the delete is
 * still blocked.
 */
package com.dallevia.www.db.dao;

import static org.junit.Assert.assertEquals;

import com.dallevia.www.db.AppDatabase;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.IntSupplier;

/** The batch deletes of a course's video records: the course's counters have moved when success is called. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadVideoInfoDaoTest {

    @Test
    public void successOfABatchDeleteSeesTheLoweredCounters() throws Exception {
        DbTestSupport.initDatabaseLikeBFClassApp();
        DownloadVideoInfoDao.add("v1", "v1-42", 100, "", 3, new Date(), 1, "第一讲", "C1", 42, 0L, "u1");
        DownloadVideoInfoDao.add("v2", "v2-43", 0, "", 1, new Date(), 1, "第二讲", "C1", 43, 0L, "u1");
        CourseVideoSumDao.add("C1", "课程一", "", "2030-01-01", "u1");
        // Raw SQL puts downloadednum at 1, so deleting the downloaded record v1-42 must take it
        // from 1 to 0.
        FlowManager.getDatabase(AppDatabase.class).getWritableDatabase().execSQL("UPDATE CourseVideoSum SET downloadednum = 1");

        assertEquals(0, seenBySuccess(success -> DownloadVideoInfoDao.deleteDownloadedVideoInfos("C1", "u1",
                Collections.singletonList("v1-42"), success), () -> CourseVideoSumDao.querySingle("C1", "u1").downloadednum));
        assertEquals(0, seenBySuccess(success -> DownloadVideoInfoDao.deleteDownloadingVideoInfos("C1", "u1",
                Collections.singletonList("v2-43"), success), () -> CourseVideoSumDao.querySingle("C1", "u1").downloadingnum));
    }

    /** Runs the delete while other work waits on the database's queue before and after it; what success reads. */
    private static int seenBySuccess(Consumer<Transaction.Success> delete, IntSupplier counter) throws Exception {
        CountDownLatch before = hold();
        // Starts at -1 because 0 is a valid counter value, so only a value of 0 or more shows that
        // success has run.
        AtomicInteger seen = new AtomicInteger(-1);
        delete.accept(transaction -> seen.set(counter.getAsInt()));
        // Queued after the delete's own work, so this task waits behind it until success has read
        // the counter.
        CountDownLatch after = hold();
        // Releases the first blocker, letting the delete run.
        before.countDown();
        try {
            DbTestSupport.await("the delete's success", () -> seen.get() >= 0);
        } finally {
            // Released in finally, so a timeout does not leave the queue blocked for the database
            // work that follows.
            after.countDown();
        }
        return seen.get();
    }

    /** Work on the queue that waits for the latch without holding the database. */
    private static CountDownLatch hold() {
        CountDownLatch latch = new CountDownLatch(1);
        FlowManager.getDatabase(AppDatabase.class).queueAsync(() -> {
            try {
                // Blocks the queue until the latch is released; an interrupt becomes an
                // AssertionError inside the queued task.
                latch.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return latch;
    }
}
