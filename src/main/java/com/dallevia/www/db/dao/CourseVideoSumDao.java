/*
 * Keeps one summary row per course and user, with counts of videos still downloading and videos
 * already downloaded, for the download list. add starts a course at zero downloaded and one
 * downloading, and updateDownloadingNum adds each further queued video. The title-based
 * updateDownloadedNum moves one video from downloading to downloaded while also marking its
 * DownloadVideoInfo row. The ByDelete methods run synchronously so DownloadVideoInfoDao can call
 * them inside its own delete transactions. The other updates are asynchronous, so a read right
 * after them may still see the old counts.
 */
package com.dallevia.www.db.dao;

import com.dallevia.www.db.AppDatabase;
import com.dallevia.www.db.model.CourseVideoSum;
import com.dallevia.www.db.model.CourseVideoSum_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.List;

public class CourseVideoSumDao {
    /**
     * 得到下载列表
     */
    public static List<CourseVideoSum> queryAllByUser(String uid) {
        // Courses whose two counts are both zero are left out, although their rows stay in the
        // table. The OR is grouped so the user filter applies to both sides.
        return SQLite.select().from(CourseVideoSum.class).where(CourseVideoSum_Table.userid.eq(uid)).and(OperatorGroup.clause().and(CourseVideoSum_Table.downloadingnum.notEq(0)).or(CourseVideoSum_Table.downloadednum.notEq(0))).queryList();
    }


    public static CourseVideoSum querySingle(String code, String uid) {
        return SQLite.select().from(CourseVideoSum.class).where(CourseVideoSum_Table.coursecode.eq(code)).and(CourseVideoSum_Table.userid.eq(uid)).querySingle();
    }


    /**
     * 课程下载
     */
    public static void add(String courseCode, String name, String courseimg, String learnEndDate, String uid) {
        // Both counts are set directly, 0 downloaded and 1 downloading, because the row is created
        // together with the course's first queued video.
        SQLite.insert(CourseVideoSum.class)
                .columns(CourseVideoSum_Table.coursecode, CourseVideoSum_Table.name, CourseVideoSum_Table.courseimg
                        , CourseVideoSum_Table.downloadednum, CourseVideoSum_Table.downloadingnum, CourseVideoSum_Table.learnEndDate, CourseVideoSum_Table.userid)
                .values(courseCode, name, courseimg, 0, 1, learnEndDate, uid).execute();

    }

    /**
     * 下载视频统计加1
     */
    public static void updateDownloadingNum(String code, String uid) {
        // Increments in SQL against the stored value instead of reading and writing it back. The
        // update runs asynchronously, so the method returns before the row changes.
        SQLite.update(CourseVideoSum.class).set(CourseVideoSum_Table.downloadingnum
                .eq(CourseVideoSum_Table.downloadingnum.plus(1)))
                .where(CourseVideoSum_Table.coursecode.eq(code)).and(CourseVideoSum_Table.userid.eq(uid)).async().execute();
    }

    /**
     * 下载完成
     */
    public static void updateDownloadedNum(String code, String uid, long num) {
        // Overwrites both counts instead of adjusting them: downloading becomes 0 and downloaded
        // becomes num, so num has to be the full total, such as the value of
        // findDownloadedVideosCount. The int cast truncates a long outside int range.
        SQLite.update(CourseVideoSum.class).set(CourseVideoSum_Table.downloadingnum
                .eq(0), CourseVideoSum_Table.downloadednum.eq((int) num))
                .where(CourseVideoSum_Table.coursecode.eq(code))
                .and(CourseVideoSum_Table.userid.eq(uid)).async().execute();
    }

    /**
     * 删除正在缓存的视频后，总数减去删除的数量
     */
    public static void updateDownloadingNumByDelete(String code, String uid, int nums) {
        // Nothing keeps the count from going below zero if nums is larger than the stored value.
        // Runs at once, inside the caller's delete transaction, so its success sees the new count.
        SQLite.update(CourseVideoSum.class).set(CourseVideoSum_Table.downloadingnum
                .eq(CourseVideoSum_Table.downloadingnum.minus(nums)))
                .where(CourseVideoSum_Table.coursecode.eq(code)).and(CourseVideoSum_Table.userid.eq(uid)).execute();
    }

    /**
     * 删除缓存完成的视频后，总数减去删除的数量
     */
    public static void updateDownloadedNumByDelete(String code, String uid, int nums) {
        // Synchronous like its downloading counterpart, so it runs inside the caller's
        // transaction; for example, 6 downloaded minus 2 deletes leaves 4.
        SQLite.update(CourseVideoSum.class).set(CourseVideoSum_Table.downloadednum
                .eq(CourseVideoSum_Table.downloadednum.minus(nums)))
                .where(CourseVideoSum_Table.coursecode.eq(code)).and(CourseVideoSum_Table.userid.eq(uid)).execute();
    }


    public static void updateDownloadedNum(final String code, final String uid, final String title) {
        // Both statements run in one asynchronous transaction, so the status change and the count
        // shift are applied together; for example, downloading 2 and downloaded 5 become 1 and 6.
        FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper db) {
                // Marks the video row by title and user only, not by course code, so every row of
                // that user with this title gets status 3.
                DownloadVideoInfoDao.updateDownloadVideoInfo(title, uid);
                SQLite.update(CourseVideoSum.class).set(CourseVideoSum_Table.downloadednum
                        .eq(CourseVideoSum_Table.downloadednum.plus(1)), CourseVideoSum_Table.downloadingnum
                        .eq(CourseVideoSum_Table.downloadingnum.minus(1)))
                        .where(CourseVideoSum_Table.coursecode.eq(code))
                        .and(CourseVideoSum_Table.userid.eq(uid)).execute();
            }
        }).build().execute();
    }


}
