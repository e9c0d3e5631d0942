/*
 * Holds one course entry from a course list, together with the learner's progress and study state
 * for it. Every value is stored and returned unchanged by a matching getter and setter. There is
 * no validation, parsing or default beyond Java's own. Numbers and times are kept as strings, so
 * any arithmetic or comparison is left to the caller.
 */
package tellarex.beiwai.com.linecourseorg.bean;

public class SelectCenterCourseDetail extends Entity {
    /**
     * Kept as a String, like the other count-style fields below. Nothing here parses it, so a null
     * or non-numeric value passes through untouched.
     */
    private String essence;
    private String amountPace;

    /**
     * These three identifiers have no link enforced between them, and setting one never changes
     * another.
     */
    private String id;
    private String clazzId;
    private String userId;

    private String courseCode;
    private String courseName;
    /**
     * Separate from courseCode and id. Each is set on its own and none is derived from another.
     */
    private String learnerCourseId;

    private String courseLogo;
    private String toStudyUrl;
    private String unitNameStudying;
    private String unitCodeStudying;

    /**
     * A boxed Boolean, unlike the primitive flags below. It starts as null rather than false, so
     * it has three states until setSelected is called.
     */
    private Boolean isSelected;
    /**
     * Stored next to userId, but the class does not relate the two.
     */
    private String uid;

    private String imgUrl;
    private String coursePoint;
    private String learnerCnt;

    //是否正在学习
    private boolean isOpen;
    //是否结束
    private boolean isOver;
    //是否必修
    private boolean isRequired;
    //课程时长
    private String courseDuration;
    //课程剩余天数
    private String remainDays;
    //课程性质
    private String courseProperty;
    //开始时间
    private String startTime;
    //结束时间
    private String endTime;
    //课程或者练习
    private String courseOrQuiz;




    //大家都在学
    private String topTip;

    public String getEssence() {
        return essence;
    }

    public void setEssence(String essence) {
        this.essence = essence;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClazzId() {
        return clazzId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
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

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getLearnerCourseId() {
        return learnerCourseId;
    }

    public void setLearnerCourseId(String learnerCourseId) {
        this.learnerCourseId = learnerCourseId;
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
     * Returns null if setSelected was never called or was passed null, and unboxing that result in
     * a condition throws NullPointerException. Under JavaBeans naming the property is selected,
     * not isSelected.
     */
    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTopTip() {
        return topTip;
    }

    public void setTopTip(String topTip) {
        this.topTip = topTip;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCoursePoint() {
        return coursePoint;
    }

    public void setCoursePoint(String coursePoint) {
        this.coursePoint = coursePoint;
    }

    public String getLearnerCnt() {
        return learnerCnt;
    }

    public void setLearnerCnt(String learnerCnt) {
        this.learnerCnt = learnerCnt;
    }

    /**
     * Returns false on a new object because the primitive field defaults to false, and the same
     * holds for isOver and isRequired. The is-prefix accessors expose a property named open rather
     * than isOpen.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isOver() {
        return isOver;
    }

    /**
     * Sets only the end flag and leaves isOpen as it was, so both can be true at once unless the
     * caller keeps them apart.
     */
    public void setOver(boolean over) {
        isOver = over;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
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

    public String getCourseProperty() {
        return courseProperty;
    }

    public void setCourseProperty(String courseProperty) {
        this.courseProperty = courseProperty;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Start and end times are plain strings. No ordering between them is checked, and remainDays
     * is not computed from endTime.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCourseOrQuiz() {
        return courseOrQuiz;
    }

    public void setCourseOrQuiz(String courseOrQuiz) {
        this.courseOrQuiz = courseOrQuiz;
    }
}
