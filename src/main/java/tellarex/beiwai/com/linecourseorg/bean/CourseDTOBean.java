/*
 * Describes one course row for the current-study and my-course screens: ids and codes, name,
 * cover, notice text, start and end times, progress, playback position, remaining days, a study
 * URL, an overdue flag and video definitions. Every field is private with a plain getter and
 * setter, and nothing is computed. Extending Entity makes it Serializable. Most values, times and
 * positions included, are kept as Strings, so arithmetic on them needs parsing first.
 */
package tellarex.beiwai.com.linecourseorg.bean;

import com.dallevia.www.basiclib.bean.VideoDefinitionInfo;

import java.util.ArrayList;

/**
 * Description：当前学习课程和我的课程界面课程并列表信息
 */

public class CourseDTOBean extends Entity{

    /**
     * 培训id/课程id
     */
    private String id;
    /**
     * clazzId, id, courseCode, learnerCourseId and userId are separate String fields, and nothing
     * here keeps them consistent with one another.
     */
    private String clazzId;
    /**
     * 课程名
     */
    private String courseName;
    /**
     * 课程封面
     */
    private String courseLogo;
    /**
     * 培训公告
     */
    private String courseProperty;
    /**
     * 培训开始时间
     */
    private String startTime;
    /**
     * 培训结束时间
     */
    private String endTime;
    /**
     * 	是否是精品课程(1:精品课程)
     */
    private String essence;
    private String courseCode;
    private String unitNameStudying;
    private String unitCodeStudying;

    /**
     * remainDays, amountPace, courseDuration and playPosition are Strings, so a caller doing
     * arithmetic must parse them and handle null or non-numeric text, which would throw
     * NumberFormatException from Integer.parseInt.
     */
    private String remainDays;
    private String toStudyUrl;

    private String amountPace;
    private String courseDuration;
    /**
     * isOverdue is a primitive boolean, so it reads false until set.
     */
    private boolean isOverdue;
    private String learnerCourseId;
    private String playPosition;

    private String  userId;

    /**
     * The list is held by reference and is null until setVideoDefinition is called.
     */
    private ArrayList<VideoDefinitionInfo> videoDefinition;


    /**
     * essence is a String, so the flag is checked against the text "1", not the number 1.
     */
    public String getEssence() {
        return essence;
    }

    public void setEssence(String essence) {
        this.essence = essence;
    }

    /**
     * These accessors follow the JavaBeans boolean pattern, so the property they expose is named
     * overdue while the field is isOverdue.
     */
    public boolean isOverdue() {
        return isOverdue;
    }

    public void setOverdue(boolean overdue) {
        isOverdue = overdue;
    }

    public String getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(String playPosition) {
        this.playPosition = playPosition;
    }

    public String getClazzId() {
        return clazzId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCourseLogo() {
        return courseLogo;
    }

    public void setCourseLogo(String courseLogo) {
        this.courseLogo = courseLogo;
    }

    public String getAmountPace() {
        return amountPace;
    }

    public void setAmountPace(String amountPace) {
        this.amountPace = amountPace;
    }

    public String getCourseDuration() {
        return courseDuration;
    }

    public void setCourseDuration(String courseDuration) {
        this.courseDuration = courseDuration;
    }

    public String getCourseProperty() {
        return courseProperty;
    }

    public void setCourseProperty(String courseProperty) {
        this.courseProperty = courseProperty;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getLearnerCourseId() {
        return learnerCourseId;
    }

    public void setLearnerCourseId(String learnerCourseId) {
        this.learnerCourseId = learnerCourseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(String remainDays) {
        this.remainDays = remainDays;
    }

    public String getToStudyUrl() {
        return toStudyUrl;
    }

    public void setToStudyUrl(String toStudyUrl) {
        this.toStudyUrl = toStudyUrl;
    }

    public String getUnitNameStudying() {
        return unitNameStudying;
    }

    public void setUnitNameStudying(String unitNameStudying) {
        this.unitNameStudying = unitNameStudying;
    }

    public String getUnitCodeStudying() {
        return unitCodeStudying;
    }

    public void setUnitCodeStudying(String unitCodeStudying) {
        this.unitCodeStudying = unitCodeStudying;
    }

    /**
     * This returns the stored list itself, not a copy, so changes a caller makes to it show up in
     * this bean.
     */
    public ArrayList<VideoDefinitionInfo> getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(ArrayList<VideoDefinitionInfo> videoDefinition) {
        this.videoDefinition = videoDefinition;
    }
}
