/*
 * Holds the identifier, download address, display name and extension of one course file. Every
 * field is a plain string with a getter and setter, and nothing here checks their contents.
 */
package com.dallevia.www.basiclib.bean;

/**
 * 课程资料文件
 */
public class CourseResource extends Entity {

    private String fileId;
    private String fileUrl;
    private String resourceName;
    /**
     * 文件后缀，不带点，如pdf
     */
    private String fileType;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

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
