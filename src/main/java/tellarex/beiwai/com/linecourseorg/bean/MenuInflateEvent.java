/*
 * Pairs an int menuResouceId with a menuResourceTag string, and the accessor names keep the
 * field's spelling. It does not extend Entity, and the id reads 0 until set.
 */
package tellarex.beiwai.com.linecourseorg.bean;

public class MenuInflateEvent {
    private int menuResouceId;
    /**
     * 菜单对应的资源标记，可使用json
     */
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
