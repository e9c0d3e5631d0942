/*
 * Plain model with public fields for a course progress record; extending BaseModel gives it
 * DBFlow's save, update and delete methods.
 */
package com.dallevia.www.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SyncCourseProgress extends BaseModel {

    public int id;
    public String userid;
    public String coursecode;
    public String clazzId;
    public String zjId;
    public String detailTimes;
    public String learnerCourseId;
    public long startTime;
    public long time;
}
