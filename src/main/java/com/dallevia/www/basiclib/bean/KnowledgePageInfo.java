/*
 * Groups the data for a knowledge page: a list of related-knowledge items, a list of
 * knowledge-tree categories and a list of resource packages, plus the packages as a JSON string.
 */
package com.dallevia.www.basiclib.bean;

import java.util.List;

public class KnowledgePageInfo extends Entity {
    private List<KnowledgeRelation.ItemsBean> krItemBean;//知识点相关性
    private List<Knowledge.ItemsBean> kItemsBean;//知识树分类
    private List<ResourcePackage.ItemsBean> resourcePackages;//资源包
    /**
     * Kept apart from resourcePackages; setting one does not update the other, so a caller that
     * changes the list must also set this string if both are read.
     */
    private String resourcePackagesJson;

    public String getResourcePackagesJson() {
        return resourcePackagesJson;
    }

    public void setResourcePackagesJson(String resourcePackagesJson) {
        this.resourcePackagesJson = resourcePackagesJson;
    }

    public List<ResourcePackage.ItemsBean> getResourcePackages() {
        return resourcePackages;
    }

    public void setResourcePackages(List<ResourcePackage.ItemsBean> resourcePackages) {
        this.resourcePackages = resourcePackages;
    }

    public List<Knowledge.ItemsBean> getkItemsBean() {
        return kItemsBean;
    }

    public void setkItemsBean(List<Knowledge.ItemsBean> kItemsBean) {
        this.kItemsBean = kItemsBean;
    }

    public List<KnowledgeRelation.ItemsBean> getKrItemBean() {
        return krItemBean;
    }

    public void setKrItemBean(List<KnowledgeRelation.ItemsBean> krItemBean) {
        this.krItemBean = krItemBean;
    }
}
