/*
 * Holds a course's id, name and code, its score, a noChild flag, the quiz type, and a quiz page
 * and result page URL for each of the ask, exam and test branches. All fields are private with
 * plain accessors. Nothing is computed, and extending Entity makes it Serializable.
 */
package tellarex.beiwai.com.linecourseorg.bean;

/**
 * Description：当前学习的课程 信息
 */

public class CourseSimple  extends Entity{
    private String id;
    private String name;
    private String code;

    /**
     * This is explicitly initialised to false, which is also the default for a boolean field, so
     * an object built without setNoChild reports false.
     */
    private boolean noChild = false;

    /**
     * 本课程得分
     */
    private String courseScore;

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
    private String  quizDoAskUrl;
    /**
     * 期末考试页面
     */
    private String  quizDoExamUrl;
    /**
     * 公开考试页面
     */
    private String quizDoTestUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isNoChild() {
        return noChild;
    }

    public void setNoChild(boolean noChild) {
        this.noChild = noChild;
    }


    /**
     * courseScore is held as text, so numeric use needs parsing and a null check.
     */
    public String getCourseScore() {
        return courseScore;
    }

    public void setCourseScore(String courseScore) {
        this.courseScore = courseScore;
    }

    /**
     * quizType is a String, so the 1/0 choice in its field comment means comparing text such as
     * "1" before picking among the ask, exam and test URL pairs.
     */
    public String getQuizType() {
        return quizType;
    }

    public void setQuizType(String quizType) {
        this.quizType = quizType;
    }
    /**
     * Each quiz branch has two URLs, a result page and a do page. The six accessors below only
     * store and return them, with no validation.
     */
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

    public String getQuizDoTestUrl() {
        return quizDoTestUrl;
    }

    public void setQuizDoTestUrl(String quizDoTestUrl) {
        this.quizDoTestUrl = quizDoTestUrl;
    }
}
