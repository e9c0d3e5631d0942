/*
 * Pairs a menu resource id with a text tag; the accessors keep the menuResouceId spelling, which
 * callers must match, and the class does not extend Entity.
 */
package com.dallevia.www.basiclib.bean;

public class MenuInflateEvent {
    /**
     * Stays 0 until setMenuResouceId runs.
     */
    private int menuResouceId;
    private String menuResourceTag;

    public int getMenuResouceId() {
        return menuResouceId;
    }

    public void setMenuResouceId(int menuResouceId) {
        this.menuResouceId = menuResouceId;
    }

    public String getMenuResourceTag() {
        return menuResourceTag;
    }

    public void setMenuResourceTag(String menuResourceTag) {
        this.menuResourceTag = menuResourceTag;
    }
}
