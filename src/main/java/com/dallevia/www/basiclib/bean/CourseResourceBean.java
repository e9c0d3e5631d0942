/*
 * Wrapper for the list of course files; the list is held by reference and stays null until set.
 */
package com.dallevia.www.basiclib.bean;

import java.util.List;

/**
 * 课程资料接口的返回：{items:[CourseResource]}
 */
public class CourseResourceBean extends Entity {

    private List<CourseResource> items;

    public List<CourseResource> getItems() {
        return items;
    }

    public void setItems(List<CourseResource> items) {
        this.items = items;
    }
}
