/*
 * Holds one subtitle track: the type string the track is known by, an order number, and the parsed
 * WebVTTModule, all set and read through plain bean accessors.
 */
package com.dallevia.www.webvtt;

import com.dallevia.www.basiclib.bean.Entity;

/**
 * 一条字幕轨道：类型（语言名）、顺序和解析好的字幕。
 * webVTTModule stays null when the track's file could not be read.
 */
public class VTTInfoAndDataWarper extends Entity {

    private String type;
    private int order;
    private WebVTTModule webVTTModule;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public WebVTTModule getWebVTTModule() {
        return webVTTModule;
    }

    public void setWebVTTModule(WebVTTModule webVTTModule) {
        this.webVTTModule = webVTTModule;
    }
}
