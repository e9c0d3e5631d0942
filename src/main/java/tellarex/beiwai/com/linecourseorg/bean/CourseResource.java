/*
 * Describes one course material item. Its display name is resourceName, then a dot, then fileType.
 */
package tellarex.beiwai.com.linecourseorg.bean;

/**
 * 课程资料：列表显示为 “资料名称.后缀”。
 */
public class CourseResource extends Entity {

    private String resourceName; //资料名称
    /**
     * Stored without the dot, so the dot has to be added when the name is shown.
     */
    private String fileType; //文件后缀，不带点

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
