/*
 * Carries an app version record: version number, a force-update flag, description content, and
 * appFileSize/appFileWhole, each with a DA-suffixed counterpart. Extending Entity makes it
 * Serializable, and each value, the force flag and sizes included, is kept as a String.
 */
package tellarex.beiwai.com.linecourseorg.bean;

public class BasVersion extends Entity {

    /**
     * isForceUpdate is a String, not a boolean, so reading it means comparing text, and it is null
     * until set.
     */
    private String isForceUpdate;
    private String appFileSizeDA;
    private String appFileWholeDA;
    private String versionNum;
    private String appFileSize;
    private String appFileWhole;
    private String content;

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }


    public String getAppFileSizeDA() {
        return appFileSizeDA;
    }

    public void setAppFileSizeDA(String appFileSizeDA) {
        this.appFileSizeDA = appFileSizeDA;
    }

    public String getAppFileWholeDA() {
        return appFileWholeDA;
    }

    public void setAppFileWholeDA(String appFileWholeDA) {
        this.appFileWholeDA = appFileWholeDA;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getAppFileSize() {
        return appFileSize;
    }

    public void setAppFileSize(String appFileSize) {
        this.appFileSize = appFileSize;
    }

    public String getAppFileWhole() {
        return appFileWhole;
    }

    public void setAppFileWhole(String appFileWhole) {
        this.appFileWhole = appFileWhole;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
