/*
 * Holds one notice or system message: its id, title, content, type, read state and creation time
 * in two forms.
 */
package tellarex.beiwai.com.linecourseorg.bean;

/**
 * 公告 / 系统消息。
 */
public class NoticeDetailResult extends Entity {

    private String id; //公告id
    private String title; //标题
    private String content; //内容
    /**
     * Kept as text, not a date. Sorting the strings still gives time order, because the
     * fixed-width pattern sorts the same way as the time it encodes.
     */
    private String createTime; //创建时间 yyyy-MM-dd HH:mm:ss
    /**
     * Intended for display. createTime is the value with a fixed pattern that can be parsed.
     */
    private String createTimeApp; //创建时间（App 显示用）
    /**
     * Text, not a boolean. The read value is the same number as Config.GLOBAL_YESNO_YES, so
     * compare it with String.valueOf(Config.GLOBAL_YESNO_YES) rather than treating it as true or
     * false.
     */
    private String isRead; //是否已读，100000001 为已读
    private String bulletinType; //公告类型

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeApp() {
        return createTimeApp;
    }

    public void setCreateTimeApp(String createTimeApp) {
        this.createTimeApp = createTimeApp;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getBulletinType() {
        return bulletinType;
    }

    public void setBulletinType(String bulletinType) {
        this.bulletinType = bulletinType;
    }
}
