/*
 * Describes one downloadable attachment of a shared resource: id, title, server path and size in
 * bytes.
 */
package tellarex.beiwai.com.linecourseorg.bean;

/**
 * 共享资料的可下载附件。
 */
public class ShareResourceDownList extends Entity {

    private String id; //附件id
    private String fileTitle; //附件标题
    /**
     * Already starts with a slash, so joining it as host + "/" + filePath would produce a double
     * slash.
     */
    private String filePath; //服务器上的路径，以 / 开头
    /**
     * A long, so sizes beyond the int range fit; for example, 1048576 bytes is 1 MB.
     */
    private long fileSize; //文件大小，字节

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
