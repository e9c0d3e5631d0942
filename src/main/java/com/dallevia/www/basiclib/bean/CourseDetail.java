/*
 * Holds a course's description; the HTML is kept as a raw string and nothing here parses it.
 */
package com.dallevia.www.basiclib.bean;

/**
 * 课程详情
 */
public class CourseDetail extends Entity {

    /**
     * 课程介绍（HTML）
     */
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
