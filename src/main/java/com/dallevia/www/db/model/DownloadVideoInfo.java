/*
 * DBFlow table model for one downloaded video's record, with title, progress, status, chapter id,
 * definition, course code, size, user, creation time and video id. Inserts that clash on a key
 * replace the existing row rather than fail. The selected flag carries no @Column, so it lives
 * only in memory and is never stored or loaded.
 */
package com.dallevia.www.db.model;

import com.dallevia.www.db.AppDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * Description:记录下载视频的信息
 */
@Table(database = AppDatabase.class, insertConflict = ConflictAction.REPLACE)
public class DownloadVideoInfo extends BaseModel {
    /**
     * Autoincrement key; with the REPLACE conflict action, inserting an object whose id already
     * exists overwrites that row.
     */
    @PrimaryKey(autoincrement = true)
    public int id;
    @Column
    public String title;//标题
    @Column
    public int progress;//下载百分比
    @Column
    public String progressText;//下载文本
    @Column
    public int status;//下载状态  未知下载，下载开始，下载中，下载完成
    @Column
    public int zjId;//课程下的面票章节id  唯一
    @Column
    public int definition;
    @Column
    public String name;
    @Column
    public String coursecode;
    /**
     * Held as a String, so any size arithmetic needs parsing first.
     */
    @Column
    public String totalbyte;
    @Column
    public String userid;

    @Column
    public Date createTime;

    /**
     * video id
     */
    @Column
    public String videoId;

    /**
     * 当前章节是否选择了
     */
    public boolean selected;

    /**
     * DBFlow builds instances from query rows through this no-argument constructor.
     */
    public DownloadVideoInfo() {
    }
}
