/*
 * Holds one course's introduction as HTML text, read and written through a plain getter and
 * setter.
 */
package tellarex.beiwai.com.linecourseorg.bean;

/**
 * 课程详情。
 */
public class CourseDetail extends Entity {

    private String description; //课程介绍（HTML）

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
