/*
 * Combines course-level information with the outline list from the same response. item and items
 * are independent, and either may be null.
 */
package com.dallevia.www.basiclib.bean;

import java.util.List;

/**
 * 课程大纲接口的返回：item为课程信息（正在学习的单元），items为大纲树
 */
public class LearningCourseBean extends Entity {

    private ItemBean item;
    /**
     * Outline entries are kept as given, in response order.
     */
    private List<Outline> items;

    public ItemBean getItem() {
        return item;
    }

    public void setItem(ItemBean item) {
        this.item = item;
    }

    public List<Outline> getItems() {
        return items;
    }

    public void setItems(List<Outline> items) {
        this.items = items;
    }

    public static class ItemBean extends Entity {
        private String courseCode;
        /**
         * 正在学习的单元id，0表示没有
         */
        private int unitCodeStudying;

        public String getCourseCode() {
            return courseCode;
        }

        public void setCourseCode(String courseCode) {
            this.courseCode = courseCode;
        }

        public int getUnitCodeStudying() {
            return unitCodeStudying;
        }

        public void setUnitCodeStudying(int unitCodeStudying) {
            this.unitCodeStudying = unitCodeStudying;
        }
    }
}
