/*
 * Stores one row per queued video, looked up by course code and user, with a status column. The
 * value 3 splits the rows into two groups that the queries and deletes treat separately. Queries
 * return all of a course's rows, only the rows at status 3, or the rest, either as lists or as
 * counts. The batch delete methods remove rows inside an asynchronous transaction and then adjust
 * the matching CourseVideoSumDao counter in the same transaction, calling the supplied success
 * callback afterwards.
 */
package com.dallevia.www.db.dao;

import com.dallevia.www.db.AppDatabase;
import com.dallevia.www.db.model.CourseVideoSum;
import com.dallevia.www.db.model.CourseVideoSum_Table;
import com.dallevia.www.db.model.DownloadVideoInfo;
import com.dallevia.www.db.model.DownloadVideoInfo_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.Date;
import java.util.List;

public class DownloadVideoInfoDao {

    /**
     * 得到下载列表
     */
    public static List<DownloadVideoInfo> findAllVideos(String code, String uid) {
        // Returns every row for the course and user, whatever its status; the list is empty when
        // nothing matches.
        return SQLite.select().from(DownloadVideoInfo.class).where(DownloadVideoInfo_Table.coursecode.eq(code)).and(DownloadVideoInfo_Table.userid.eq(uid)).queryList();
    }

    /**
     * 未缓存完成的数量
     */
    public static long findUnDownloadVideosCount(String code, String uid) {
        // Counts ids of rows whose status is anything other than 3. For example, if a course has 4
        // rows at status 3 and 3 rows at status 1, this returns 3 and findDownloadedVideosCount
        // returns 4.
        return SQLite.select(Method.count(DownloadVideoInfo_Table.id)).
                from(DownloadVideoInfo.class).where(DownloadVideoInfo_Table.coursecode.eq(code))
                .and(DownloadVideoInfo_Table.userid.eq(uid)).and(DownloadVideoInfo_Table.status.notEq(3)).count();
    }

    /**
     * 此课程所有的缓存完成的视频数量
     */
    public static long findDownloadedVideosCount(String code, String uid) {
        return SQLite.select(Method.count(DownloadVideoInfo_Table.id)).
                from(DownloadVideoInfo.class).where(DownloadVideoInfo_Table.coursecode.eq(code)).
                and(DownloadVideoInfo_Table.userid.eq(uid)).and(DownloadVideoInfo_Table.status.eq(3)).count();
    }

    /**
     * 此课程所有的未缓存完成的视频（方便外部删除）
     */
    public static List<DownloadVideoInfo> findAllUnDownloadVideos(String code, String uid) {
        // Uses the same filter as findUnDownloadVideosCount but returns the rows, so a caller can
        // collect their titles for deleteDownloadingVideoInfos.
        return SQLite.select().from(DownloadVideoInfo.class).where(DownloadVideoInfo_Table.coursecode.eq(code)).and(DownloadVideoInfo_Table.userid.eq(uid)).and(DownloadVideoInfo_Table.status.notEq(3)).queryList();
    }

    /**
     * 此课程所有的缓存完成的视频
     */
    public static List<DownloadVideoInfo> findAllDownloadedVideos(String code, String uid) {
        // Returns the rows counted by findDownloadedVideosCount; their titles are what
        // deleteDownloadedVideoInfos expects.
        return SQLite.select().from(DownloadVideoInfo.class).where(DownloadVideoInfo_Table.coursecode.eq(code)).and(DownloadVideoInfo_Table.userid.eq(uid)).and(DownloadVideoInfo_Table.status.eq(3)).queryList();
    }

    /**
     * 此课程所有记录
     */
    public static List<DownloadVideoInfo> findAllDownloadVideos(String courseCode, String uid) {
        return SQLite.select().from(DownloadVideoInfo.class).where(DownloadVideoInfo_Table.coursecode.eq(courseCode)).and(DownloadVideoInfo_Table.userid.eq(uid)).queryList();
    }

    /**
     * 更新下载视频信息
     */
    public static void updateDownloadVideoInfo(String title, String uid) {
        // Matches on user and title without the course code, so every such row gets status 3; a
        // title that matches no row changes nothing.
        SQLite.update(DownloadVideoInfo.class).set(
                DownloadVideoInfo_Table.status.eq(3)).where(DownloadVideoInfo_Table.userid.eq(uid)).and(DownloadVideoInfo_Table.title.eq(title)).execute();
    }

    /**
     * 删除缓存完成的视频信息
     */
    public static void deleteDownloadedVideoInfo(String title, String uid) {
        // The status 3 condition stops this from removing a row with the same title that is at
        // another status.
        SQLite.delete(DownloadVideoInfo.class).where(DownloadVideoInfo_Table.userid.eq(uid)).and(DownloadVideoInfo_Table.title.eq(title)).and(DownloadVideoInfo_Table.status.eq(3)).execute();
    }

    /**
     * 删除正在在缓存的视频信息
     */
    public static void deleteDownloadingVideoInfo(String title, String uid) {
        // Mirror of deleteDownloadedVideoInfo: only rows whose status is not 3 are removed.
        SQLite.delete(DownloadVideoInfo.class).where(DownloadVideoInfo_Table.userid.eq(uid)).and(DownloadVideoInfo_Table.title.eq(title)).and(DownloadVideoInfo_Table.status.notEq(3)).execute();
    }

    /**
     * 批量删除视频缓存信息(包含数据库+总计数据)
     */
    public static void deleteDownloadedVideoInfos(final String code, final String uid, final List<String> deletes, Transaction.Success success) {
        // The deletes run one by one inside a single asynchronous transaction, and then the
        // summary drops by the list size, not by the number of rows actually removed. A title
        // listed twice, or one that matches no row, still counts. An empty list deletes nothing
        // and subtracts 0. success is invoked only after the transaction finishes.
        FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper db) {
                for (String title : deletes) {
                    deleteDownloadedVideoInfo(title, uid);
                }
                CourseVideoSumDao.updateDownloadedNumByDelete(code, uid, deletes.size());
            }
        }).success(success).build().execute();
    }

    /**
     * 批量删除视频缓存信息(包含数据库+总计数据)
     */
    public static void deleteDownloadingVideoInfos(final String code, final String uid, final List<String> deletes, Transaction.Success success) {
        // Same steps as deleteDownloadedVideoInfos, but for rows not at status 3 and for the
        // downloading counter.
        FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper db) {
                for (String title : deletes) {
                    deleteDownloadingVideoInfo(title, uid);
                }
                CourseVideoSumDao.updateDownloadingNumByDelete(code, uid, deletes.size());
            }
        }).success(success).build().execute();
    }


    /**
     * 执行事务，依次删除
     */
    public static void deleteDownloadVideoInfos(final String code, final String uid, Transaction.Success success) {
        // Removes every video row of the course for this user, then its summary row, in one
        // transaction, so the course drops out of the queries of both DAOs. success runs after
        // both deletes.
        FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper db) {
                SQLite.delete(DownloadVideoInfo.class).where(DownloadVideoInfo_Table.userid.eq(uid)).and(DownloadVideoInfo_Table.coursecode.eq(code)).execute();
                SQLite.delete(CourseVideoSum.class).where(CourseVideoSum_Table.coursecode.eq(code)).and(CourseVideoSum_Table.userid.eq(uid)).execute();
            }
        }).success(success).build().execute();
    }


    /**
     * 课程缓存
     */
    public static void add(String videoId, String title, int progress, String progressText, int status, Date createTime, int definition
            , String name, String code, int zjid, long totalbyte, String uid) {
        // Inserts a new row on every call, with no check for an existing title, so the caller
        // decides whether a video is already queued; status is stored exactly as given.
        SQLite.insert(DownloadVideoInfo.class)
                .columns(DownloadVideoInfo_Table.videoId, DownloadVideoInfo_Table.title, DownloadVideoInfo_Table.progress, DownloadVideoInfo_Table.progressText
                        , DownloadVideoInfo_Table.status, DownloadVideoInfo_Table.createTime, DownloadVideoInfo_Table.definition
                        , DownloadVideoInfo_Table.name, DownloadVideoInfo_Table.coursecode, DownloadVideoInfo_Table.zjId, DownloadVideoInfo_Table.totalbyte, DownloadVideoInfo_Table.userid)
                .values(videoId, title, progress, progressText, status, createTime, definition, name, code, zjid, totalbyte, uid).execute();

    }


}
