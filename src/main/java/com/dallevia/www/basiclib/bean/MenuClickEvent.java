/*
 * Carries a clicked menu item's int id and a text tag; unlike the beans above, it does not extend
 * Entity, so it is not Serializable.
 */
package com.dallevia.www.basiclib.bean;

public class MenuClickEvent {
    /**
     * Stays 0 until setMenuId runs.
     */
    private int menuId;
    private String menuResourceTag;

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getMenuResourceTag() {
        return menuResourceTag;
    }

    public void setMenuResourceTag(String menuResourceTag) {
        this.menuResourceTag = menuResourceTag;
    }
}
