/*
 * Holds a sub-category with its id, name, product list and a checked flag that can be set outright
 * or flipped in place.
 */
package com.dallevia.www.basiclib.bean;

import java.util.List;

public class ChildProductTypeList extends Entity {
    private List<AppProductDTOs> appProductDTOs;
    private String productTypeId;
    private String productTypeName;
    private boolean checked;

    public ChildProductTypeList() {
    }

    /**
     * Sets only the name and an empty id; the product list stays null until setAppProductDTOs
     * runs.
     */
    public ChildProductTypeList(String productTypeName) {
        this.productTypeId = "";
        this.productTypeName = productTypeName;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Flips the flag on each call: false becomes true, and a second call sets it back to false.
     */
    public void setChecked() {
        this.checked = !checked;
    }

    /**
     * Sets the flag to a fixed value, unlike the no-argument overload, which depends on the
     * current state.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setAppProductDTOs(List<AppProductDTOs> appProductDTOs) {
        this.appProductDTOs = appProductDTOs;
    }

    public List<AppProductDTOs> getAppProductDTOs() {
        return this.appProductDTOs;
    }

    public String getProductTypeId() {
        return this.productTypeId;
    }

    public void setProductTypeId(String productTypeId) {
        this.productTypeId = productTypeId;
    }

    public void setProductTypeName(String productTypeName){
        this.productTypeName = productTypeName;
    }
    public String getProductTypeName(){
        return this.productTypeName;
    }
}
