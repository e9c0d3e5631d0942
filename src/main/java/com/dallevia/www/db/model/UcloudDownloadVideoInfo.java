/*
 * Holds one downloaded video's record as public fields that UcloudDownloadVideoInfo_Table reads
 * and writes column by column; id stays 0 on a new instance until SQLite assigns it on insert.
 */
package com.dallevia.www.db.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * 
 * @description 下载记录表
 *
 */
public class UcloudDownloadVideoInfo extends BaseModel{
    public int id;
    public String videoId;
    public String title;
    public String progress;
    public String progressText;
    public int status;
    public Date createTime;
    public int definition;

    public String userid;
    public String name;
    public String totalbyte;
    public String coursecode;
    public int zjId;
    public boolean selected;
    public int orderIndex;
    public String learnerCourseId;
    public long lastWatchProgress;
}
