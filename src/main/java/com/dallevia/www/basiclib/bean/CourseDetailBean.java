/*
 * Wrapper matching the response shape; item stays null until it is set.
 */
package com.dallevia.www.basiclib.bean;

/**
 * 课程详情接口的返回：{item:{description}}
 */
public class CourseDetailBean extends Entity {

    private CourseDetail item;

    public CourseDetail getItem() {
        return item;
    }

    public void setItem(CourseDetail item) {
        this.item = item;
    }
}
