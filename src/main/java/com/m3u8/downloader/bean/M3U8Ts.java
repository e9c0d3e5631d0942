/*
 * One playlist segment: a file name and a duration fixed at construction, plus a size that can be
 * filled in later.
 */
package com.m3u8.downloader.bean;

/**
 * M3U8里的一个TS片段
 * file is the URI as written in the playlist (relative to the playlist's folder), or the
 * playlist's own URL for the entry M3U8DownloadTask adds to save the playlist itself.
 */
public class M3U8Ts {

    private String file;
    /** 片段时长（秒），#EXTINF */
    private float seconds;
    /** 服务器返回的文件大小，-1 表示未知 */
    private long fileSize;

    /**
     * seconds is 0 when no #EXTINF came before the URI.
     */
    public M3U8Ts(String file, float seconds) {
        this.file = file;
        this.seconds = seconds;
    }

    public String getFile() {
        return file;
    }

    public float getSeconds() {
        return seconds;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
