/*
 * Collects the cues of one subtitle file in the order they are added, and carries a ready flag
 * kept apart from the cue list, so a fully parsed file with no cues is both ready and empty.
 */
package com.dallevia.www.webvtt;

import com.alibaba.fastjson.annotation.JSONField;
import com.dallevia.www.basiclib.bean.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个字幕文件的全部字幕，按文件中的顺序保存。
 * ready is set once WebVTTParserFile has read the whole file.
 */
public class WebVTTModule extends Entity {

    private List<WebVTTData> subtitles = new ArrayList<WebVTTData>();
    private boolean ready;

    public void addWebVTTData(WebVTTData webVTTData) {
        subtitles.add(webVTTData);
    }

    public List<WebVTTData> getSubtitles() {
        return subtitles;
    }

    public void setSubtitles(List<WebVTTData> subtitles) {
        // A null list is replaced by an empty one, so isEmpty() and addWebVTTData() never meet a
        // null list.
        this.subtitles = subtitles != null ? subtitles : new ArrayList<WebVTTData>();
    }

    /**
     * 是否还没有字幕。Not written to JSON: it follows from subtitles.
     */
    @JSONField(serialize = false)
    public boolean isEmpty() {
        return subtitles.isEmpty();
    }

    /**
     * 文件是否已解析完成
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * One-way switch for the parser; only setReady(boolean) can clear it again.
     */
    public void setReady() {
        ready = true;
    }

    /**
     * For fastjson, so a module passed on as JSON keeps its state.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
