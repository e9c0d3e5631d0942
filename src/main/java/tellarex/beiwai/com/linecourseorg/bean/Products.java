/*
 * Holds one product's link, image, name, keywords, price text, numeric id and learning card
 * amount, with plain accessors and Entity's Serializable marker.
 */
package tellarex.beiwai.com.linecourseorg.bean;

public class Products  extends Entity {

    private String aHref;

    /**
     * learningCardAmount is an Integer, so it reads null when unset, and unboxing it into an int
     * then throws NullPointerException. productId, being an int, reads 0 instead.
     */
    private Integer learningCardAmount;

    private String keywords;
    private String priceShow;
    private int productId;
    private String productImg;
    private String productName;

    /**
     * getaHref/setaHref and the setAHref/getAHref pair below share the aHref field, so a value
     * written through one pair is read back by the other.
     */
    public String getaHref() {
        return aHref;
    }

    public void setaHref(String aHref) {
        this.aHref = aHref;
    }

    public Integer getLearningCardAmount() {
        return learningCardAmount;
    }

    public void setLearningCardAmount(Integer learningCardAmount) {
        this.learningCardAmount = learningCardAmount;
    }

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
    public void setPriceShow(String priceShow){
        this.priceShow = priceShow;
    }
    public String getPriceShow(){
        return this.priceShow;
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
}
