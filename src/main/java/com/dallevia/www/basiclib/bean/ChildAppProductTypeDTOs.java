/*
 * Holds one product category (id, name and a list of ChildProductTypeList sub-categories), forming
 * one level of a nested category tree in which each sub-category in turn holds AppProductDTOs
 * products.
 */
package com.dallevia.www.basiclib.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级目录
 */
public class ChildAppProductTypeDTOs extends Entity{
    private List<ChildProductTypeList> childProductTypeList;
    private String productTypeId;
    private String productTypeName;

    /**
     * Leaves every field null, including the child list, until a setter runs.
     */
    public ChildAppProductTypeDTOs() {
    }

    /**
     * Builds a name-only entry with an empty id and a new, empty ArrayList, so
     * getChildProductTypeList returns a list that can be added to without a null check.
     */
    public ChildAppProductTypeDTOs(String productTypeName) {
        this.productTypeId = "";
        this.productTypeName = productTypeName;
        this.childProductTypeList = new ArrayList<>();
    }

    public void setChildProductTypeList(List<ChildProductTypeList> childProductTypeList){
        this.childProductTypeList = childProductTypeList;
    }
    public List<ChildProductTypeList> getChildProductTypeList(){
        return this.childProductTypeList;
    }
    public void setProductTypeId(String productTypeId){
        this.productTypeId = productTypeId;
    }
    public String getProductTypeId(){
        return this.productTypeId;
    }
    public void setProductTypeName(String productTypeName){
        this.productTypeName = productTypeName;
    }
    public String getProductTypeName(){
        return this.productTypeName;
    }
}
