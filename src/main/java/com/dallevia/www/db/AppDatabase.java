/*
 * Declares the DBFlow database, giving the file name and the schema version used when it is
 * opened.
 */
package com.dallevia.www.db;

import com.raizlabs.android.dbflow.annotation.Database;

/*** 数据库 */
@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
public class AppDatabase {
    public static final String NAME = "BFCourseGovDB";

    /*
     * 数据库版本
     */
    public static final int VERSION = 4;

}
