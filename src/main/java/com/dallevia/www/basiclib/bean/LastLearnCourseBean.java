/*
 * Holds the most recent course a learner opened: name, code, image and the entry id used to open
 * it, plus the clarity options offered for its video. All values are stored as given through plain
 * accessors.
 */
package com.dallevia.www.basiclib.bean;

import java.util.List;

/**
 * 首页最近学习课程
 *
 */

public class LastLearnCourseBean extends Entity {
    //课程名称
    private String coursename;
    //课程编号
    private String courseCode;
    //课程图片
    private String courseimg;
    //课程进入ID
    private String learnerCourseId;
    //可选清晰度
    private List<VideoDefinitionInfo> videoDefinition;

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getCourseimg() {
        return courseimg;
    }

    public void setCourseimg(String courseimg) {
        this.courseimg = courseimg;
    }

    public String getLearnerCourseId() {
        return learnerCourseId;
    }

    public void setLearnerCourseId(String learnerCourseId) {
        this.learnerCourseId = learnerCourseId;
    }

    /**
     * Null until setVideoDefinition runs; the stored list is returned as is, so an empty list and
     * a missing one must be told apart by the caller.
     */
    public List<VideoDefinitionInfo> getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(List<VideoDefinitionInfo> videoDefinition) {
        this.videoDefinition = videoDefinition;
    }
}
