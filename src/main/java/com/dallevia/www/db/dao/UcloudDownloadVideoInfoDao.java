/*
 * Static DBFlow queries over the UcloudDownloadVideoInfo table, filtered by course code, user id
 * and title, where status 3 splits rows into the finished set and the rest. Reads return lists,
 * counts or one row, and the three update methods write status 3, 5 or 1. Deletes remove single
 * rows directly, or run inside async AppDatabase transactions for batches of titles and for a
 * whole course together with its UcloudCourseVideoSum row. The class keeps no state of its own,
 * and its synchronized methods all lock the class object.
 */
package com.dallevia.www.db.dao;

import com.dallevia.www.db.AppDatabase;
import com.dallevia.www.db.model.UcloudCourseVideoSum;
import com.dallevia.www.db.model.UcloudCourseVideoSum_Table;
import com.dallevia.www.db.model.UcloudDownloadVideoInfo;
import com.dallevia.www.db.model.UcloudDownloadVideoInfo_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.Date;
import java.util.List;

public class UcloudDownloadVideoInfoDao {


    /**
     * Returns every row of the course and user whatever its status, in no set order;
     * delSumWhenDownloadIsNull reads its size, so an empty list there is what removes the course
     * summary.
     */
    public static List<UcloudDownloadVideoInfo> findAllVideos(String coursecode, String userid) {
        return SQLite.select()
                .from(UcloudDownloadVideoInfo.class)
                .where(UcloudDownloadVideoInfo_Table.coursecode.eq(coursecode))
                .and(UcloudDownloadVideoInfo_Table.userid.eq(userid))
                .queryList();
    }

    /**
     * 查询课程未下载视频数
     *
     * @param coursecode
     * @param userid
     * @return
     */
    public static long findUnDownloadVideosCount(String coursecode, String userid) {
        // Counts rows whose status is anything but 3, so rows set to 5 or 1 by the update methods
        // are counted here; for 5 rows of which 2 have status 3, this gives 3 and
        // findDownloadedVideosCount gives 2.
        return SQLite.select(Method.count(UcloudDownloadVideoInfo_Table.id))
                .from(UcloudDownloadVideoInfo.class)
                .where(UcloudDownloadVideoInfo_Table.coursecode.eq(coursecode))
                .and(UcloudDownloadVideoInfo_Table.userid.eq(userid))
                .and(UcloudDownloadVideoInfo_Table.status.notEq(3))
                .count();
    }


    /**
     * 查询课程已下载视频数量
     *
     * @param coursecode
     * @param userid
     * @return
     */
    public static long findDownloadedVideosCount(String coursecode, String userid) {
        // Counts only status 3; together with findUnDownloadVideosCount it covers the course's
        // rows split on that one value.
        return SQLite.select(Method.count(UcloudDownloadVideoInfo_Table.id))
                .from(UcloudDownloadVideoInfo.class)
                .where(UcloudDownloadVideoInfo_Table.coursecode.eq(coursecode))
                .and(UcloudDownloadVideoInfo_Table.userid.eq(userid))
                .and(UcloudDownloadVideoInfo_Table.status.eq(3))
                .count();
    }


    /**
     * Same status filter as findUnDownloadVideosCount, sorted by orderIndex ascending (the true
     * argument), so the list follows the orderIndex values written through add.
     */
    public static List<UcloudDownloadVideoInfo> findAllUnDownloadVideos(String coursecode, String userid) {
        return SQLite.select()
                .from(UcloudDownloadVideoInfo.class)
                .where(UcloudDownloadVideoInfo_Table.coursecode.eq(coursecode))
                .and(UcloudDownloadVideoInfo_Table.userid.eq(userid))
                .and(UcloudDownloadVideoInfo_Table.status.notEq(3))
                .orderBy(UcloudDownloadVideoInfo_Table.orderIndex, true)
                .queryList();
    }


    /**
     * Finished rows only, in the same ascending orderIndex order as the unfinished list.
     */
    public static List<UcloudDownloadVideoInfo> findAllDownloadedVideos(String coursecode, String userid) {
        return SQLite.select()
                .from(UcloudDownloadVideoInfo.class)
                .where(UcloudDownloadVideoInfo_Table.coursecode.eq(coursecode))
                .and(UcloudDownloadVideoInfo_Table.userid.eq(userid))
                .and(UcloudDownloadVideoInfo_Table.status.eq(3))
                .orderBy(UcloudDownloadVideoInfo_Table.orderIndex, true)
                .queryList();
    }


    /**
     * Same course-and-user filter as findAllVideos, with no status filter and no ordering.
     */
    public static List<UcloudDownloadVideoInfo> findAllDownloadVideos(String coursecode, String userid) {
        return SQLite.select()
                .from(UcloudDownloadVideoInfo.class)
                .where(UcloudDownloadVideoInfo_Table.coursecode.eq(coursecode))
                .and(UcloudDownloadVideoInfo_Table.userid.eq(userid))
                .queryList();
    }


    /**
     * 更新下载状态
     *
     * @param title
     */
    public static void updateDownloadVideoInfo(String title, String userid) {

        // Matches on user and title only, not course code, so every row of this user with this
        // title, in any course, is set to 3 and moves from the unfinished queries to the finished
        // ones.
        SQLite.update(UcloudDownloadVideoInfo.class)
                .set(UcloudDownloadVideoInfo_Table.status.eq(3))
                .where(UcloudDownloadVideoInfo_Table.userid.eq(userid))
                .and(UcloudDownloadVideoInfo_Table.title.eq(title))
                .execute();
    }


    /**
     * 更新下载状态为暂停
     *
     * @param title
     */
    public static void updateDownloadVideoInfoPause(String title, String userid) {

        // Writes 5 with the same user-and-title match; 5 is not 3, so the row stays in the
        // unfinished count and list.
        SQLite.update(UcloudDownloadVideoInfo.class)
                .set(UcloudDownloadVideoInfo_Table.status.eq(5))
                .where(UcloudDownloadVideoInfo_Table.userid.eq(userid))
                .and(UcloudDownloadVideoInfo_Table.title.eq(title))
                .execute();

    }


    /**
     * 更新下载状态 准备下载状态
     *
     * @param title
     */
    public static void updateDownloadVideoInfoPerpare(String title, String userid) {

        // Writes 1 with the same match; like 5, this keeps the row among the unfinished ones.
        SQLite.update(UcloudDownloadVideoInfo.class)
                .set(UcloudDownloadVideoInfo_Table.status.eq(1))
                .where(UcloudDownloadVideoInfo_Table.userid.eq(userid))
                .and(UcloudDownloadVideoInfo_Table.title.eq(title))
                .execute();

    }


    /**
     * 删除已下载视频信息
     *
     * @param userid
     */
    public static void deleteDownloadedVideoInfo(String title, String userid) {
        // Removes only status-3 rows for this user and title; an unfinished row with the same
        // title is left in place.
        SQLite.delete(UcloudDownloadVideoInfo.class)
                .where(UcloudDownloadVideoInfo_Table.userid.eq(userid))
                .and(UcloudDownloadVideoInfo_Table.title.eq(title))
                .and(UcloudDownloadVideoInfo_Table.status.eq(3))
                .execute();
    }

    /**
     * 删除正在下载视频信息
     *
     * @param userid
     */
    public static void deleteDownloadingVideoInfo(String title, String userid) {
        // Complement of deleteDownloadedVideoInfo: removes rows with this title and user whose
        // status is not 3, leaving a finished one untouched.
        SQLite.delete(UcloudDownloadVideoInfo.class)
                .where(UcloudDownloadVideoInfo_Table.userid.eq(userid))
                .and(UcloudDownloadVideoInfo_Table.title.eq(title))
                .and(UcloudDownloadVideoInfo_Table.status.notEq(3))
                .execute();
    }


    /**
     * 删除已下载视频信息
     *
     * @param userid
     */
    public static void deleteDownloadedVideoInfos(String coursecode, String userid, List<String> titles, Transaction.Success success) {
        // Runs the per-title deletes on DBFlow's async transaction queue, so this returns before
        // anything is deleted and the success callback fires only after the whole loop has
        // finished; rows are matched by title and user.
        FlowManager.getDatabase(AppDatabase.class)
                .beginTransactionAsync(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        // One delete per title; an empty list deletes nothing, and a repeated
                        // title simply matches no rows the second time.
                        for (String title : titles) {
                            deleteDownloadedVideoInfo(title, userid);
                        }

                    }
                })
                .success(success)
                .build()
                .execute();
    }

    /**
     * 删除正在下载视频信息
     *
     * @param userid
     */
    public static void deleteDownloadingVideoInfos(String coursecode, String userid, List<String> titles, Transaction.Success success) {
        // Same async pattern as deleteDownloadedVideoInfos, but each title goes through
        // deleteDownloadingVideoInfo, so only rows whose status is not 3 are removed.
        FlowManager.getDatabase(AppDatabase.class)
                .beginTransactionAsync(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        for (String title : titles) {
                            deleteDownloadingVideoInfo(title, userid);
                        }

                    }
                })
                .success(success)
                .build()
                .execute();
    }

    /**
     * 删除课程下所有视频下载信息
     *
     * @param coursecode
     * @param userid
     */
    public static void deleteDownloadVideoInfos(String coursecode, String userid, Transaction.Success success) {
        //删除课程的所有内容
        FlowManager.getDatabase(AppDatabase.class)
                .beginTransactionAsync(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        // Video rows and the course's summary row are removed in the same
                        // transaction, so the success callback runs after both deletes; each is
                        // scoped to this user and course.
                        SQLite.delete(UcloudDownloadVideoInfo.class)
                                .where(UcloudDownloadVideoInfo_Table.userid.eq(userid))
                                .and(UcloudDownloadVideoInfo_Table.coursecode.eq(coursecode))
                                .execute();

                        SQLite.delete(UcloudCourseVideoSum.class)
                                .where(UcloudCourseVideoSum_Table.coursecode.eq(coursecode))
                                .and(UcloudCourseVideoSum_Table.userid.eq(userid))
                                .execute();
                    }
                })
                .success(success)
                .build()
                .execute();


    }


    /**
     * 插入一条下载视频信息
     *
     * @param videoId
     * @param title
     * @param progress
     * @param progressText
     * @param status
     * @param createTime
     * @param definition
     * @param name
     * @param coursecode
     * @param zjId
     * @param totalbyte
     * @param userid
     * @param orderIndex
     * @param learnerCourseId
     */

    public static void add(String videoId, String title, int progress, String progressText, int status, Date createTime, int definition, String name, String coursecode, int zjId, long totalbyte, String userid, int orderIndex, String learnerCourseId) {
        // Inserts one row with the fourteen listed columns; values are bound by position, so the
        // values order must track the columns list. id is not set here and is left to the table.
        // No duplicate check is made; querySingle on course, user and zjId is the lookup for an
        // existing row.
        SQLite.insert(UcloudDownloadVideoInfo.class)
                .columns(
                        UcloudDownloadVideoInfo_Table.videoId,
                        UcloudDownloadVideoInfo_Table.title,
                        UcloudDownloadVideoInfo_Table.progress,
                        UcloudDownloadVideoInfo_Table.progressText,
                        UcloudDownloadVideoInfo_Table.status,
                        UcloudDownloadVideoInfo_Table.createTime,
                        UcloudDownloadVideoInfo_Table.definition,
                        UcloudDownloadVideoInfo_Table.name,
                        UcloudDownloadVideoInfo_Table.coursecode,
                        UcloudDownloadVideoInfo_Table.zjId,
                        UcloudDownloadVideoInfo_Table.totalbyte,
                        UcloudDownloadVideoInfo_Table.userid,
                        UcloudDownloadVideoInfo_Table.orderIndex,
                        UcloudDownloadVideoInfo_Table.learnerCourseId
                )
                .values(videoId, title, progress, progressText, status, createTime, definition, name, coursecode, zjId, totalbyte, userid, orderIndex, learnerCourseId)
                .execute();
    }

    /**
     * 查询是否已经存在 去重
     *
     * @param coursecode
     * @param userid
     * @param zjId
     * @return
     */
    public synchronized static UcloudDownloadVideoInfo querySingle(String coursecode, String userid, int zjId) {
        // Returns the first row matching course, user and zjId, or null if none; it is
        // synchronized on the class, so it does not overlap the other two synchronized methods,
        // while add and the rest take no lock.
        return SQLite.select()
                .from(UcloudDownloadVideoInfo.class)
                .where(UcloudDownloadVideoInfo_Table.coursecode.eq(coursecode))
                .and(UcloudDownloadVideoInfo_Table.userid.eq(userid))
                .and(UcloudDownloadVideoInfo_Table.zjId.eq(zjId))
                .querySingle();
    }

    /**
     * 根据ID删除VIDEO
     *
     * @param videoInfo
     */
    public synchronized static void delDwonloadVideoById(UcloudDownloadVideoInfo videoInfo) {
        // Deletes by primary key only, so course, user and status are not checked; videoInfo must
        // not be null, since its id field is read.
        SQLite.delete(UcloudDownloadVideoInfo.class)
                .where(UcloudDownloadVideoInfo_Table.id.eq(videoInfo.id))
                .execute();
    }

    public synchronized static void delSumWhenDownloadIsNull(String userId, String coursecode) {
        // This method takes userId first, while findAllVideos takes course code first, so the
        // arguments are swapped on purpose here.
        List<UcloudDownloadVideoInfo> videoInfos = UcloudDownloadVideoInfoDao.findAllVideos(coursecode, userId);
        // The summary is removed only when no video row of any status remains for this course and
        // user.
        if (videoInfos.size() == 0) {
            UcloudCourseVideoSumDao.delVideoSum(userId, coursecode);
        }
    }
}
