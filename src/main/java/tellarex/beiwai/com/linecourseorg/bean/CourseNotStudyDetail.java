/*
 * Carries the progress detail of an unfinished course: the overall percentage, a list of per-item
 * rows, a remark and the learnerCourseId that the study page needs. Every figure is held as text,
 * so the detail page parses each one and treats empty or non-numeric values as zero. The nested
 * item type holds one row's title together with its finished and total counts.
 */
package tellarex.beiwai.com.linecourseorg.bean;

import java.util.List;

/**
 * 未学完课程的学习进度详情（archives/course/progress）：
 * 总进度、按项目分列的完成情况（如学时、课件、测验，最多显示四项）、评语，
 * 以及去学习时需要的 learnerCourseId。
 */
public class CourseNotStudyDetail extends Entity {

    private String courseName; //课程名称
    /**
     * Only the digits are stored, without a percent sign. When this is empty, the detail page
     * keeps the progress it got from the list page.
     */
    private String progress; //总进度，百分比数字文本，如 "45"，可为空
    private String remark; //评语
    private String learnerCourseId; //学员课程id，进入课程学习时使用
    /**
     * May be null or have fewer than four entries. The detail page shows at most the first four
     * entries and hides any row that has no entry.
     */
    private List<ProgressItem> progressList; //分项进度，按显示顺序

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLearnerCourseId() {
        return learnerCourseId;
    }

    public void setLearnerCourseId(String learnerCourseId) {
        this.learnerCourseId = learnerCourseId;
    }

    public List<ProgressItem> getProgressList() {
        return progressList;
    }

    public void setProgressList(List<ProgressItem> progressList) {
        this.progressList = progressList;
    }

    /**
     * 一项进度：名称、已完成数与总数（数字文本）
     */
    public static class ProgressItem extends Entity {
        private String title; //项目名称，如 “学时”
        /**
         * Compared against total to fill a bar. For example, finish "3" of total "4" fills three
         * quarters of it.
         */
        private String finish; //已完成
        private String total; //总数

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFinish() {
            return finish;
        }

        public void setFinish(String finish) {
            this.finish = finish;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
