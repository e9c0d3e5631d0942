/*
 * Holds a parsed playlist: the prefix used to resolve relative segment names, and the segment list
 * in playlist order, which grows only through addTs.
 */
package com.m3u8.downloader.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析后的M3U8
 * basePath is the playlist URL up to its last "/", so basePath + a relative segment name is the
 * segment's URL.
 */
public class M3U8 {

    private String basePath;
    private final List<M3U8Ts> tsList = new ArrayList<M3U8Ts>();

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public List<M3U8Ts> getTsList() {
        return tsList;
    }

    public void addTs(M3U8Ts ts) {
        tsList.add(ts);
    }
}
