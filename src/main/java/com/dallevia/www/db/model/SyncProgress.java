/*
 * Public fields for one SyncProgress row, read and written directly by SyncProgress_Table's column
 * bindings.
 */
package com.dallevia.www.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SyncProgress extends BaseModel {
    public int id;

    public String coursecode;

    public String userid;

    public String zjId;

    public long time;

    public String learnerCourseId;

    public String clazzId;


}
