/*
 * Plain bean for one cue: a start and an end time in milliseconds and the text shown between them;
 * WebVTTModule keeps these in the order they are added.
 */
package com.dallevia.www.webvtt;

import com.dallevia.www.basiclib.bean.Entity;

/**
 * 一条字幕（cue）：开始、结束时间（毫秒）和文本。
 * The no-argument constructor and setters let fastjson rebuild it (QuestionPresenterImpl passes
 * parsed subtitles on as JSON).
 */
public class WebVTTData extends Entity {

    /**
     * Boxed Long fields start as null, so a cue made with the no-argument constructor has no times
     * until the setters run.
     */
    private Long startTimeMs;
    private Long endTimeMs;
    private String text;

    public WebVTTData() {
    }

    public WebVTTData(Long startTimeMs, Long endTimeMs, String text) {
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.text = text;
    }

    public Long getStartTimeMs() {
        return startTimeMs;
    }

    public void setStartTimeMs(Long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public Long getEndTimeMs() {
        return endTimeMs;
    }

    public void setEndTimeMs(Long endTimeMs) {
        this.endTimeMs = endTimeMs;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
