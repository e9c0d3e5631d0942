/*
 * Holds one course product's display data (link, visit count, prices, id, cover image, name,
 * teachers and related text) as plain fields with getters and setters that store values without
 * checks. It extends Entity, so it is Serializable, and ChildProductTypeList holds lists of it.
 * All prices are kept as text, so any sum or comparison needs parsing first.
 */
package com.dallevia.www.basiclib.bean;

public class AppProductDTOs extends Entity {
    /**
     * Read and written by two accessor pairs, setAHref/getAHref and setaHref/getaHref, which all
     * touch this one field, so a value set through either spelling is read back by both.
     */
    private String aHref;   //跳转链接
    /**
     * An int that stays 0 until setClickCount runs.
     */
    private int clickCount; //访问量
    /**
     * Prices here and below are Strings stored exactly as given; a value such as "99.00" must be
     * parsed before any arithmetic or comparison.
     */
    private String courseHours; //售卖课时价格
    private String keywords;
    private String lb;
    private String marketPrice; //  市场价
    private String priceShow;//  售价
    /**
     * Stays 0 when never set, so 0 cannot tell an unset product from one whose id really is 0.
     */
    private int productId;  //课程id
    private String productImg;   //课程封面图
    private String productName; //课程名称
    private String publicStudyUrl;
    private int sxCnt;
    private String teachers;
    private String zxStr;   //最新显示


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
     * Returns the same field as getAHref.
     */
    public String getaHref() {
        return aHref;
    }

    public void setaHref(String aHref) {
        this.aHref = aHref;
    }

    public void setClickCount(int clickCount){
        this.clickCount = clickCount;
    }
    public int getClickCount(){
        return this.clickCount;
    }
    public void setPriceShow(String priceShow){
        this.priceShow = priceShow;
    }
    public String getPriceShow(){
        return this.priceShow;
    }
    public void setTeachers(String teachers){
        this.teachers = teachers;
    }
    public String getTeachers(){
        return this.teachers;
    }

    public String getPublicStudyUrl() {
        return publicStudyUrl;
    }

    public void setPublicStudyUrl(String publicStudyUrl) {
        this.publicStudyUrl = publicStudyUrl;
    }

    public String getLb() {
        return lb;
    }

    public void setLb(String lb) {
        this.lb = lb;
    }

    public String getCourseHours() {
        return courseHours;
    }

    public void setCourseHours(String courseHours) {
        this.courseHours = courseHours;
    }

    public String getZxStr() {
        return zxStr;
    }

    public void setZxStr(String zxStr) {
        this.zxStr = zxStr;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }
}
