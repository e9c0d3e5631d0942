/*
 * Models relation data three levels deep. Each relation group has a name and a list of related
 * knowledge points, and each point has a title and a list of name and value pairs. Reading a value
 * means walking items, then relationValues, then info, with a null check on each list, since
 * nothing here supplies empty defaults.
 */
package com.dallevia.www.basiclib.bean;

import java.util.List;

/**
 * 知识点相关性：{items:[{relationName,relationValues:[{knowledgeTitle,info:[{itemName,itemValue}]}]}]}
 */
public class KnowledgeRelation extends Entity {

    /**
     * Top-level list of groups; null until set, so callers check it before iterating.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One relation group, with relationName labelling the related points listed under it.
     */
    public static class ItemsBean extends Entity {
        private String relationName;
        private List<RelationValuesBean> relationValues;

        public String getRelationName() {
            return relationName;
        }

        public void setRelationName(String relationName) {
            this.relationName = relationName;
        }

        public List<RelationValuesBean> getRelationValues() {
            return relationValues;
        }

        public void setRelationValues(List<RelationValuesBean> relationValues) {
            this.relationValues = relationValues;
        }

        /**
         * One related knowledge point inside a group, with its title and details.
         */
        public static class RelationValuesBean extends Entity {
            private String knowledgeTitle;
            private List<InfoBean> info;

            public String getKnowledgeTitle() {
                return knowledgeTitle;
            }

            public void setKnowledgeTitle(String knowledgeTitle) {
                this.knowledgeTitle = knowledgeTitle;
            }

            public List<InfoBean> getInfo() {
                return info;
            }

            public void setInfo(List<InfoBean> info) {
                this.info = info;
            }

            /**
             * Leaf name and value pair; it has the same shape as Knowledge.ItemsBean but is a
             * separate type, so the two cannot be used in place of each other.
             */
            public static class InfoBean extends Entity {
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
    }
}
