/*
 * Pairs an int menuId with a menuResourceTag string. It does not extend Entity, and menuId reads 0
 * until set.
 */
package tellarex.beiwai.com.linecourseorg.bean;

public class MenuClickEvent {
    private int menuId;
    /**
     * 菜单对应的资源标记，可使用json
     */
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
