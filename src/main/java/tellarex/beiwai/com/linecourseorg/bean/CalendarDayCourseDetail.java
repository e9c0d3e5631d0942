/*
 * Data holder for the details of one scheduled course on a timetable day, with one getter and
 * setter per field and no logic of its own. Every value is kept as a string exactly as assigned,
 * including dates, times and status codes. Any parsing, or mapping to display text, happens in the
 * code that reads them.
 */
package tellarex.beiwai.com.linecourseorg.bean;

/**
 * 某一天课程表的课程详情。
 */
public class CalendarDayCourseDetail extends Entity {

    private String name; //课程名称
    private String studyDate; //上课日期
    private String studyStartTime; //开始时间
    private String studyEndTime; //结束时间
    private String unitName; //单元名称
    private String courseType; //课程类型：直播课 / 面授课
    private String staffMember; //授课老师
    private String staffMoblie; //老师电话（字段名拼写随接口）
    private String studyAddress; //上课地点
    private String attendanceStatus; //考勤状态：attend / nostart / absence
    private String remark; //备注

    /**
     * The accessors below only read and write their field; none of them converts, trims or checks
     * a value.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Dates and times are plain text with no format enforced, and a field stays null until a
     * setter or deserializer assigns it.
     */
    public String getStudyDate() {
        return studyDate;
    }

    public void setStudyDate(String studyDate) {
        this.studyDate = studyDate;
    }

    public String getStudyStartTime() {
        return studyStartTime;
    }

    public void setStudyStartTime(String studyStartTime) {
        this.studyStartTime = studyStartTime;
    }

    public String getStudyEndTime() {
        return studyEndTime;
    }

    public void setStudyEndTime(String studyEndTime) {
        this.studyEndTime = studyEndTime;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getStaffMember() {
        return staffMember;
    }

    public void setStaffMember(String staffMember) {
        this.staffMember = staffMember;
    }

    public String getStaffMoblie() {
        return staffMoblie;
    }

    public void setStaffMoblie(String staffMoblie) {
        this.staffMoblie = staffMoblie;
    }

    public String getStudyAddress() {
        return studyAddress;
    }

    public void setStudyAddress(String studyAddress) {
        this.studyAddress = studyAddress;
    }

    public String getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(String attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
