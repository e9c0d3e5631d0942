/*
 * Holds one shared resource entry, with its text, creator, timing, status, images and attachment
 * references, all as strings. Each setter stores its argument as is and each getter returns it,
 * with no checks or defaults.
 */
package tellarex.beiwai.com.linecourseorg.bean;

public class SharedResource extends Entity{
    private String id;
    private String title;
    private String detail;
    private String createUserName;
    /**
     * type, departmentType and status are free strings, and the class keeps no list of allowed
     * values.
     */
    private String type;
    private String departmentType;
    /**
     * Stored as text, with no date parsing or format check here.
     */
    private String createTime;
    private String content;
    private String status;
    private String topImgUrl;
    /**
     * A String, not a number, so callers must parse it themselves and cope with null. It is set
     * apart from attachIds, and no code here derives one from the other.
     */
    private String attachCount;
    private String bottomImgUrl;
    /**
     * All attachment identifiers share this one String, and splitting it is left to the caller.
     */
    private String attachIds;


    public void setDepartmentType(String departmentType) {
        this.departmentType = departmentType;
    }

    public String getDepartmentType() {
        return departmentType;
    }

    public String getAttachCount() {
        return attachCount;
    }

    public void setAttachCount(String attachCount) {
        this.attachCount = attachCount;
    }

    public void setTitle(String title){
        this.title=title;
    }
    public String getTitle(){
        return this.title;
    }

    public void setCreateUserName(String createUserName){
        this.createUserName=createUserName;
    }
    public String getCreateUserName(){
        return this.createUserName;
    }

    public void setAttachIds(String attachIds){
        this.attachIds=attachIds;
    }
    public String getAttachIds(){
        return this.attachIds;
    }

    /**
     * The top and bottom image URLs are independent, so setting one leaves the other unchanged.
     */
    public void setTopImgUrl(String topImgUrl){
        this.topImgUrl=topImgUrl;
    }
    public String getTopImgUrl(){
        return this.topImgUrl;
    }

    public void setBottomImgUrl(String bottomImgUrl){
        this.bottomImgUrl=bottomImgUrl;
    }
    public String getBottomImgUrl(){
        return this.bottomImgUrl;
    }

    public void setDetail(String detail){
        this.detail=detail;
    }
    public String getDetail(){
        return this.detail;
    }

    public void setCreateTime(String createTime){
        this.createTime=createTime;
    }
    public String getCreateTime(){
        return this.createTime;
    }

    public void setId(String id){
        this.id=id;
    }
    public String getId(){
        return this.id;
    }

    public void setType(String type){
        this.type=type;
    }
    public String getType(){
        return this.type;
    }

    public void setContent(String content){
        this.content=content;
    }
    public String getContent(){
        return this.content;
    }

    public void setStatus(String status){
        this.status=status;
    }
    public String getStatus(){
        return this.status;
    }

}
