/*
 * Holds the detail of one shared resource: title, publish time, publishing department and body.
 */
package tellarex.beiwai.com.linecourseorg.bean;

/**
 * 共享资料详情。
 */
public class ShareResourceDetail extends Entity {

    private String title; //标题
    /**
     * Plain text; this class defines no fixed pattern for it.
     */
    private String createTime; //发布时间
    private String departmentType; //发布部门
    /**
     * HTML markup, so it must be rendered as HTML, for example in a WebView, rather than set as
     * plain text.
     */
    private String content; //正文（HTML）

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDepartmentType() {
        return departmentType;
    }

    public void setDepartmentType(String departmentType) {
        this.departmentType = departmentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
