/*
 * Holds one course entry for a learner as plain mutable state: text fields, three int counters,
 * two booleans and a list of VideoDefinitionInfo. Each field is read and written through a
 * matching getter and setter that do no checks or conversion. Values that look numeric or
 * date-like are kept as strings, so any parsing or formatting is left to the code that reads them.
 * Examples are amountPace, courseDuration, remainDays and the start and end days. Unset object
 * fields read as null, the int counters as 0 and the booleans as false.
 */
package tellarex.beiwai.com.linecourseorg.bean;

import com.dallevia.www.basiclib.bean.VideoDefinitionInfo;

import java.util.ArrayList;

/**
 * Nothing in this class overrides or calls anything inherited from Entity.
 */
public class TrainCourse extends Entity {

    private String amountPace;//学习进度
    private String clazzId;//班级的ID
    private String courseCode;/** 课程代码 */
    private String courseDuration;/** 课程时长(学时) */
    private String courseLogo;/** 课程LOGO */
    private String courseName;/** 课程名称 */
    /**
     * Kept as a String, so a check against the documented codes must compare text, such as
     * "1".equals(getCourseOrQuiz()), rather than an int.
     */
    private String courseOrQuiz;/** 公共课程还是考试课程 0：课程  1：考试 */
    /**
     * An int that reads 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int courseProperty;/** 课程属性 */
    private String endTime;/** 课程结束时间 */
    private String essence;/** 课程编码 */
    private String id;/** 培训项目ID */
    /**
     * Null until setVideoDefinition is called; the setter stores the given list reference as is.
     */
    private ArrayList<VideoDefinitionInfo> videoDefinition;//视频清晰度
    private String learnerCourseId;
    /**
     * A flag held apart from quizCountTotal; nothing here derives one from the other, so a total
     * of 3 with a flag of 0 is stored without complaint.
     */
    private int quizCount; // 是否有测试 1:至少有一个测试 0：没有测试
    /**
     * Not kept within quizCountTotal by this class; the three quiz counters are set independently.
     */
    private int quizCountFinish; // 已完成测验数
    private int quizCountTotal; // 该课程总共测验数

    private String quizId; //题库ID
    private String quizName; //题库名
    private String quizType; //类型 4：测试 5：提问箱 6：考试
    /**
     * Three start URLs and three result URLs follow, one of each per quiz kind; this class never
     * reads quizType to pick between them, so callers choose the matching pair.
     */
    private String quizDoTestUrl; //答题url
    private String quizDoAskUrl; //答题url
    private String quizDoExamUrl; //答题url
    private String toAppResultTestUrl; //查看结果url
    private String toAppResultAskUrl; //查看结果url
    private String toAppResultExamUrl; //查看结果url
    private String remainDays;//剩余天数
    private String toStudyUrl;//课程
    private String unitNameStudying;//当前学习单元
    private String unitCodeStudying;
    private String userId;//用户ID
    private boolean started; //是否已开始
    private String startTime; //开始时间
    private String startDay; //开始日期, 格式: 2017-03-01
    private String endDay; //结束时间, 格式: 2017-03-31

    /**
     * The field is named isOfflineCourse, but the accessor pair
     * isOfflineCourse()/setOfflineCourse() describes a bean property named offlineCourse.
     */
    private boolean isOfflineCourse; //是否是线下课程

    public String getEssence() {
        return essence;
    }

    public void setEssence(String essence) {
        this.essence = essence;
    }

    public String getClazzId() {
        return clazzId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getCourseProperty() {
        return courseProperty;
    }

    public void setCourseProperty(int courseProperty) {
        this.courseProperty = courseProperty;
    }

    public String getCourseDuration() {
        return courseDuration;
    }

    public void setCourseDuration(String courseDuration) {
        this.courseDuration = courseDuration;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this object; may be null.
     */
    public ArrayList<VideoDefinitionInfo> getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(ArrayList<VideoDefinitionInfo> videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public String getCourseOrQuiz() {
        return courseOrQuiz;
    }

    public void setCourseOrQuiz(String courseOrQuiz) {
        this.courseOrQuiz = courseOrQuiz;
    }

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public String getQuizName() {
        return quizName;
    }

    public void setQuizName(String quizName) {
        this.quizName = quizName;
    }

    public String getQuizType() {
        return quizType;
    }

    public void setQuizType(String quizType) {
        this.quizType = quizType;
    }

    public String getQuizDoTestUrl() {
        return quizDoTestUrl;
    }

    public void setQuizDoTestUrl(String quizDoTestUrl) {
        this.quizDoTestUrl = quizDoTestUrl;
    }

    public String getQuizDoAskUrl() {
        return quizDoAskUrl;
    }

    public void setQuizDoAskUrl(String quizDoAskUrl) {
        this.quizDoAskUrl = quizDoAskUrl;
    }

    public String getQuizDoExamUrl() {
        return quizDoExamUrl;
    }

    public void setQuizDoExamUrl(String quizDoExamUrl) {
        this.quizDoExamUrl = quizDoExamUrl;
    }

    public String getToAppResultTestUrl() {
        return toAppResultTestUrl;
    }

    public void setToAppResultTestUrl(String toAppResultTestUrl) {
        this.toAppResultTestUrl = toAppResultTestUrl;
    }

    public String getToAppResultAskUrl() {
        return toAppResultAskUrl;
    }

    public void setToAppResultAskUrl(String toAppResultAskUrl) {
        this.toAppResultAskUrl = toAppResultAskUrl;
    }

    public String getToAppResultExamUrl() {
        return toAppResultExamUrl;
    }

    public void setToAppResultExamUrl(String toAppResultExamUrl) {
        this.toAppResultExamUrl = toAppResultExamUrl;
    }

    public int getQuizCount() {
        return quizCount;
    }

    public void setQuizCount(int quizCount) {
        this.quizCount = quizCount;
    }

    /**
     * Returned as set, with no clamp against quizCountTotal, so finished can exceed total if the
     * source says so.
     */
    public int getQuizCountFinish() {
        return quizCountFinish;
    }

    public void setQuizCountFinish(int quizCountFinish) {
        this.quizCountFinish = quizCountFinish;
    }

    public int getQuizCountTotal() {
        return quizCountTotal;
    }

    public void setQuizCountTotal(int quizCountTotal) {
        this.quizCountTotal = quizCountTotal;
    }

    /**
     * Reads false until setStarted is called.
     */
    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartDay() {
        return startDay;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public String getEndDay() {
        return endDay;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public boolean isOfflineCourse() {
        return isOfflineCourse;
    }

    /**
     * The parameter name differs from the field name, so the plain assignment without this is
     * unambiguous.
     */
    public void setOfflineCourse(boolean offlineCourse) {
        isOfflineCourse = offlineCourse;
    }
}
