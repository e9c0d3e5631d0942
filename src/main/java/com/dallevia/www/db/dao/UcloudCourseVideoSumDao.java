/*
 * Keeps per-course, per-user download summary rows in the UcloudCourseVideoSum table, with the
 * same count columns and query filters as CourseVideoSumDao, plus a delete. All calls run
 * synchronously, and no method here changes the counts after the insert.
 */
package com.dallevia.www.db.dao;

import com.dallevia.www.db.model.UcloudCourseVideoSum;
import com.dallevia.www.db.model.UcloudCourseVideoSum_Table;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class UcloudCourseVideoSumDao {

    /**
     * 删除下载的课程
     */
    public static void delVideoSum(String uid, String code) {
        // Removes this user's summary row for the course; only this table is touched.
        SQLite.delete(UcloudCourseVideoSum.class).where(UcloudCourseVideoSum_Table.coursecode.eq(code))
                .and(UcloudCourseVideoSum_Table.userid.eq(uid)).execute();
    }

    public static List<UcloudCourseVideoSum> queryAllByUser(String uid) {
        // Leaves out courses whose two counts are both zero; the OR is grouped so the user filter
        // applies to both sides.
        return SQLite.select().from(UcloudCourseVideoSum.class).where(UcloudCourseVideoSum_Table.userid.eq(uid)).and(OperatorGroup.clause().and(UcloudCourseVideoSum_Table.downloadingnum.notEq(0)).or(UcloudCourseVideoSum_Table.downloadednum.notEq(0))).queryList();
    }

    public static UcloudCourseVideoSum querySingle(String code, String uid) {
        return SQLite.select().from(UcloudCourseVideoSum.class).where(UcloudCourseVideoSum_Table.coursecode.eq(code)).and(UcloudCourseVideoSum_Table.userid.eq(uid)).querySingle();
    }

    /**
     * 课程下载
     */
    public static void add(String courseCode, String name, String courseimg, String learnEndDate, String uid) {
        // A new course starts at 0 downloaded and 1 downloading, matching CourseVideoSumDao.add.
        SQLite.insert(UcloudCourseVideoSum.class)
                .columns(UcloudCourseVideoSum_Table.coursecode, UcloudCourseVideoSum_Table.name, UcloudCourseVideoSum_Table.courseimg
                        , UcloudCourseVideoSum_Table.downloadednum, UcloudCourseVideoSum_Table.downloadingnum, UcloudCourseVideoSum_Table.learnEndDate, UcloudCourseVideoSum_Table.userid)
                .values(courseCode, name, courseimg, 0, 1, learnEndDate, uid).execute();

    }

}
