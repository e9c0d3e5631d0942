/*
 * Represents one quiz record of a learner in a course: submit time, class title, course code,
 * learner name, quiz name, total score in display and raw form, and a finish flag. Like
 * CourseSimple, it carries a quizType plus a do-page and result-page URL for each of the ask, exam
 * and test branches. Every field is private with a plain getter and setter, and nothing is
 * derived. Extending Entity makes it Serializable.
 */
package tellarex.beiwai.com.linecourseorg.bean;

public class LearnerQuizByCourse extends Entity {


    /**
     * id is a String with no format check and is null until set.
     */
    private String id;
    /**
     * 提交时间
     */
    private String submitTime;
    /**
     * 培训班名称
     */
    private String title;
    /**
     * 课程code
     */
    private String courseCode;
    /**
     * 学员姓名
     */
    private String loginName;
    /**
     * 测试名称
     */
    private String quizName;

    /**
     * 总分str
     */
    private String scoreTotalShow;
    /**
     * 总分(部分页面需要判断此分数)
     */
    private String scoreTotal;
    /**
     * 测试类型（1：区分分支类（有ask,exam, test的区分） 0不区分类型  分支类
     */
    private String quizType;
    /**
     * 公开考试结果页面
     */
    private String toAppResultTestUrl;
    /**
     * 摘要考试结果页面
     */
    private String toAppResultAskUrl;
    /**
     * 期末考试结果页面
     */
    private String toAppResultExamUrl;
    /**
     * 摘要考试页面
     */
    private String quizDoAskUrl;
    /**
     * 期末考试页面
     */
    private String quizDoExamUrl;
    /**
     * 公开考试页面
     */
    private String quizDoTestUrl;
    /**
     * 是否可以提交考试
     */
    private String isFinishExam;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * submitTime is kept as a String, so any date handling must parse it and allow for null.
     */
    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    /**
     * quizType decides, per its field comment, whether the branch-specific URLs below apply. As a
     * String, it is compared as text, such as "1".
     */
    public String getQuizType() {
        return quizType;
    }

    public void setQuizType(String quizType) {
        this.quizType = quizType;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getScoreTotalShow() {
        return scoreTotalShow;
    }

    public void setScoreTotalShow(String scoreTotalShow) {
        this.scoreTotalShow = scoreTotalShow;
    }

    /**
     * scoreTotal and scoreTotalShow are set separately, and nothing here derives one from the
     * other, so both must be filled for them to agree.
     */
    public String getScoreTotal() {
        return scoreTotal;
    }

    public void setScoreTotal(String scoreTotal) {
        this.scoreTotal = scoreTotal;
    }

    /**
     * The getters and setters for the six quiz URLs below are not in field order, but each maps
     * one-to-one to its field.
     */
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

    public String getQuizName() {
        return quizName;
    }

    public void setQuizName(String quizName) {
        this.quizName = quizName;
    }

    /**
     * isFinishExam is a String, not a boolean, so callers compare its text and must treat null as
     * unset.
     */
    public String getIsFinishExam() {
        return isFinishExam;
    }

    public void setIsFinishExam(String isFinishExam) {
        this.isFinishExam = isFinishExam;
    }
}
