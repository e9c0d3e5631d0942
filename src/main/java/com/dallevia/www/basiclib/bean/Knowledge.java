/*
 * Two-level wrapper for knowledge tree categories, where each entry is a name and value pair of
 * strings. The list stays null until set.
 */
package com.dallevia.www.basiclib.bean;

import java.util.List;

/**
 * 知识点（知识树分类）：{items:[{itemName,itemValue}]}
 */
public class Knowledge extends Entity {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Static nested class, so an entry can be created without an enclosing Knowledge.
     */
    public static class ItemsBean extends Entity {
        private String itemName;
        private String itemValue;

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getItemValue() {
            return itemValue;
        }

        public void setItemValue(String itemValue) {
            this.itemValue = itemValue;
        }
    }
}
