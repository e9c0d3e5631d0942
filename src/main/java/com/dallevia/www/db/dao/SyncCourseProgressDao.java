/*
 * Records playback progress rows per user, course code and zjId, each with an accumulated time
 * plus learner course, class and detail fields. add creates rows, updataProgress adds elapsed time
 * to existing rows, getProgressLine counts the rows for a key, and the delete methods clear rows.
 * Every method is static synchronized, so calls through this class take the class lock one at a
 * time. Updates submitted with async() still run later, outside that lock.
 */
package com.dallevia.www.db.dao;

import android.text.TextUtils;

import com.dallevia.www.db.AppDatabase;
import com.dallevia.www.db.model.SyncCourseProgress;
import com.dallevia.www.db.model.SyncCourseProgress_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.List;

public class SyncCourseProgressDao {

    /**
     * 播放线显示
     */
    public static synchronized long getProgressLine(String uid, String code, String zjId) {
        // Returns how many rows exist for this user, course and zjId, not a time value; add can
        // leave several rows under one key.
        return SQLite.select(Method.count(SyncCourseProgress_Table.id))
                .from(SyncCourseProgress.class).where(SyncCourseProgress_Table.userid.eq(uid))
                .and(SyncCourseProgress_Table.coursecode.eq(code)).and(SyncCourseProgress_Table.zjId.eq(zjId)).count();
    }

    /**
     * Returns all of the user's rows across every course and zjId.
     */
    public static synchronized List<SyncCourseProgress> queryAllByUser(String uid) {
        return SQLite.select().from(SyncCourseProgress.class).where(SyncCourseProgress_Table.userid.eq(uid)).queryList();
    }


    /**
     * Returns a single row even when several exist for the key, and null when there are none.
     */
    public static synchronized SyncCourseProgress querySingle(String uid, String code, String zjId) {
        return SQLite.select().from(SyncCourseProgress.class).where(SyncCourseProgress_Table.userid.eq(uid))
                .and(SyncCourseProgress_Table.coursecode.eq(code)).and(SyncCourseProgress_Table.zjId.eq(zjId)).querySingle();
    }

    /**
     * 课程同步
     */
    public static synchronized void add(String userId, String courseCode, long time, String zjId, String learnerCourseId, String clazzId,
                                        String detailTimes, long startTime) {
        // Returns without writing if any of the four key strings is null or empty; clazzId and
        // detailTimes may be empty.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(courseCode) || TextUtils.isEmpty(zjId) || TextUtils.isEmpty(learnerCourseId)) {
            return;
        }
        // A time of 1 inserts a row only when none exists yet for the key. The lookup and the
        // insert both sit under the class lock, so two such calls through this class cannot both
        // insert.
        if (time == 1) {//for play start
            //已有记录时不重复创建本地数据
            SyncCourseProgress single = querySingle(userId, courseCode, zjId);
            if (single == null) {
                SQLite.insert(SyncCourseProgress.class)
                        .columns(SyncCourseProgress_Table.userid, SyncCourseProgress_Table.coursecode, SyncCourseProgress_Table.time,
                                SyncCourseProgress_Table.zjId, SyncCourseProgress_Table.learnerCourseId, SyncCourseProgress_Table.clazzId,
                                SyncCourseProgress_Table.detailTimes, SyncCourseProgress_Table.startTime)
                        .values(userId, courseCode, time, zjId, learnerCourseId, clazzId, detailTimes, startTime).execute();
            }
        } else {//for play one second
            // Any other time value always inserts a new row, even when rows for the key already
            // exist.
            SQLite.insert(SyncCourseProgress.class)
                    .columns(SyncCourseProgress_Table.userid, SyncCourseProgress_Table.coursecode, SyncCourseProgress_Table.time,
                            SyncCourseProgress_Table.zjId, SyncCourseProgress_Table.learnerCourseId, SyncCourseProgress_Table.clazzId,
                            SyncCourseProgress_Table.detailTimes, SyncCourseProgress_Table.startTime)
                    .values(userId, courseCode, time, zjId, learnerCourseId, clazzId, detailTimes, startTime).execute();
        }


    }


    /**
     * 清空上次课程同步数据
     *
     * @param uid
     */
    public static synchronized void deleteSyncByUid(final String uid, Transaction.Success success) {
        FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper db) {
                // Removes all of the user's rows, across every course and zjId.
                SQLite.delete(SyncCourseProgress.class).where(SyncCourseProgress_Table.userid.eq(uid)).execute();
                SQLite.update(SyncCourseProgress.class).set(SyncCourseProgress_Table.time.eq(0L))
                        .where(SyncCourseProgress_Table.userid.eq(uid)).async().execute();
            }
        }).success(success).build().execute();
    }


    /**
     * 删除
     */
    public static synchronized void deleteSyncByUidAndZid(String uid, String zjid) {
        // Removes the user's rows for this zjId in every course, because the course code is not
        // part of the filter.
        SQLite.delete(SyncCourseProgress.class).where(SyncCourseProgress_Table.userid.eq(uid))
                .and(SyncCourseProgress_Table.zjId.eq(zjid)).execute();
    }


    /**
     * 改变同步进度
     *
     * @param uid
     * @param code
     * @param pass
     */
    public static synchronized void updataProgress(String uid, String code, long pass, String zjid, String clazzId) {
        // Adds pass to time in SQL and overwrites clazzId on every row matching the user, course
        // and zjId; for example, two rows at time 10 with pass 5 both become 15. The update is
        // queued asynchronously, and the method returns before it runs.
        SQLite.update(SyncCourseProgress.class).set(SyncCourseProgress_Table.time.eq(SyncCourseProgress_Table.time.plus(pass))
                , SyncCourseProgress_Table.clazzId.eq(clazzId)).where(SyncCourseProgress_Table.userid.eq(uid))
                .and(SyncCourseProgress_Table.coursecode.eq(code)).and(SyncCourseProgress_Table.zjId.eq(zjid)).async().execute();
    }
}
