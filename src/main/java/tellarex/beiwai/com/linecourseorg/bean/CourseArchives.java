/*
 * Data holder for one course in the learning record, shared by the unfinished and finished lists.
 * Every field is a string with a plain getter and setter. Numeric values such as progress, hours
 * and score therefore stay as text, and readers do any parsing.
 */
package tellarex.beiwai.com.linecourseorg.bean;

/**
 * 学习档案中的一门课程，未学完与已学完两个列表共用。
 */
public class CourseArchives extends Entity {

    private String id; //课程id
    private String name; //课程名称
    private String code; //课程编码
    private String clazzId; //培训班id
    private String progress; //学习进度，百分比数字文本，可为空
    private String courseDuration; //学时
    private String courseScore; //成绩
    private String remark; //评语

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

    /**
     * Kept apart from the course id, so a course is identified together with its training class.
     */
    public String getClazzId() {
        return clazzId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getCourseDuration() {
        return courseDuration;
    }

    public void setCourseDuration(String courseDuration) {
        this.courseDuration = courseDuration;
    }

    public String getCourseScore() {
        return courseScore;
    }

    public void setCourseScore(String courseScore) {
        this.courseScore = courseScore;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
