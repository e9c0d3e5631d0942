/*
 * Describes one entry in the personal center grid: a string id plus Android resource ids for its
 * title text and its icon.
 */
package tellarex.beiwai.com.linecourseorg.bean;

/**
 * 个人中心宫格里的一个入口：标识、标题资源与图标资源。
 */
public class MineCenterItemModel extends Entity {

    private String id; //入口标识，如 "CSDA"
    /**
     * A resource id, not text, so it must be resolved through a Context before it can be
     * displayed.
     */
    private int title; //标题字符串资源id
    private int pic; //图标资源id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }
}
