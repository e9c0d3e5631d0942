/*
 * Wrapper for a knowledge point's resource package list; since entries have no fields, only the
 * list's length and order are held.
 */
package com.dallevia.www.basiclib.bean;

import java.util.List;

/**
 * 知识点的资源包：{items:[...]}
 */
public class ResourcePackage extends Entity {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * 资源包条目；应用不读取其中的字段，原始JSON另行作为大纲参数传递
     */
    public static class ItemsBean extends Entity {
    }
}
