/*
 * Bean for one video download: the source URL, plus the title, course and user ids that choose its
 * folder. It also holds the state and progress that M3U8Downloader updates on the main thread as
 * the download runs.
 */
package com.m3u8.downloader.bean;

/**
 * 一个视频的下载任务
 * state: 1 等待, 2 下载中, 3 完成, 4 出错, 5 暂停, 6 空间不足.
 * progress is the percentage as text ("0" to "100"), null until the first progress report.
 */
public class M3U8Task {

    private String url;
    private String title;
    private String courseCode;
    private String userId;
    private String videoId;
    /**
     * One of the codes listed above; it is 0 until a state is set.
     */
    private int state;
    private String progress;
    /**
     * Parsed playlist; null unless setM3U8 has been called.
     */
    private M3U8 m3U8;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public M3U8 getM3U8() {
        return m3U8;
    }

    public void setM3U8(M3U8 m3U8) {
        this.m3U8 = m3U8;
    }
}
