/*
 * Holds one product entry for a course list: link, image, name, keywords, price text, teachers, a
 * study URL and two counters. Every field is private and reached only through getters and setters.
 * Extending Entity makes the object Serializable.
 */
package tellarex.beiwai.com.linecourseorg.bean;

/**
 * Description：测试类型公开课课程列表
 */
public class AppProductDTOs extends Entity {

    private String aHref;
    /**
     * clickCount and sxCnt are int, so an unset value reads as 0, not null.
     */
    private int clickCount;
    private String keywords;
    private String priceShow;
    private int productId;
    private String productImg;
    private String productName;
    private String publicStudyUrl;
    private int sxCnt;
    private String teachers;

    /**
     * setAHref/getAHref and the getaHref/setaHref pair further down read and write the same aHref
     * field, so a value stored through either pair is returned by the other.
     */
    public void setAHref(String aHref){
        this.aHref = aHref;
    }
    public String getAHref(){
        return this.aHref;
    }
    public void setKeywords(String keywords){
        this.keywords = keywords;
    }
    public String getKeywords(){
        return this.keywords;
    }
    public void setProductId(int productId){
        this.productId = productId;
    }
    public int getProductId(){
        return this.productId;
    }
    public void setProductImg(String productImg){
        this.productImg = productImg;
    }
    public String getProductImg(){
        return this.productImg;
    }
    public void setProductName(String productName){
        this.productName = productName;
    }
    public String getProductName(){
        return this.productName;
    }
    public void setSxCnt(int sxCnt){
        this.sxCnt = sxCnt;
    }
    public int getSxCnt(){
        return this.sxCnt;
    }

    /**
     * This is the second accessor pair for aHref, backed by the same field as setAHref/getAHref
     * above.
     */
    public String getaHref() {
        return aHref;
    }

    public void setaHref(String aHref) {
        this.aHref = aHref;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setPriceShow(String priceShow) {
        this.priceShow = priceShow;
    }

    public String getPriceShow() {
        return priceShow;
    }

    public void setTeachers(String teachers) {
        this.teachers = teachers;
    }

    public String getTeachers() {
        return teachers;
    }

    public String getPublicStudyUrl() {
        return publicStudyUrl;
    }

    public void setPublicStudyUrl(String publicStudyUrl) {
        this.publicStudyUrl = publicStudyUrl;
    }
}
