/*
 * Plain holder for one subtitle track. order is an int, so a track whose order is never set reads
 * 0.
 */
package com.dallevia.www.basiclib.bean;

/**
 * 视频字幕轨道：WebVTT文件地址、标题（语言）和排序
 */
public class VttTrack extends Entity {

    private String url;
    private String title;
    private int order;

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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
