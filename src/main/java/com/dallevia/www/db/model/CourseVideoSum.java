/*
 * DBFlow table model for one user's per-course download summary: course code, name, image,
 * learning end date, and the numbers of downloaded and in-progress videos, keyed by an
 * autoincrement id.
 */
package com.dallevia.www.db.model;

import com.dallevia.www.db.AppDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

@Table(database = AppDatabase.class)
public class CourseVideoSum extends BaseModel {

    @PrimaryKey(autoincrement = true)
    public int id;

    @Column
    public String coursecode;

    @Column
    public String name;

    @Column//已下载数
    public int downloadednum;

    @Column//下载中数量
    public int downloadingnum;

    @Column
    public String courseimg;

    @Column
    public String learnEndDate;

    @Column
    public String userid;

}
