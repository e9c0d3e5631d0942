/*
 * Groups an orgId, a CourseSimple and a list of LearnerQuizByCourse records. The getters return
 * the stored references, so edits made through them change this bean.
 */
package tellarex.beiwai.com.linecourseorg.bean;

import java.util.List;

public class LearnerQuizByCourseBean extends Entity {

    private String orgId;
    private CourseSimple course;
    private List<LearnerQuizByCourse> learnerQuizByCourseList;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public CourseSimple getCourse() {
        return course;
    }

    public void setCourse(CourseSimple course) {
        this.course = course;
    }

    public List<LearnerQuizByCourse> getLearnerQuizByCourseList() {
        return learnerQuizByCourseList;
    }

    public void setLearnerQuizByCourseList(List<LearnerQuizByCourse> learnerQuizByCourseList) {
        this.learnerQuizByCourseList = learnerQuizByCourseList;
    }
}
