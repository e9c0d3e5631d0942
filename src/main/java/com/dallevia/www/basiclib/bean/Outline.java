/*
 * Holds one node of a course outline as a plain data bean: every member is a private field paired
 * with a getter and a setter that read or assign it with no checks or conversion. Most fields
 * carry a marker annotation from the treeViewUtils annotation package, which tags the field's
 * role, such as node id, parent id or label, apart from its name. Nodes link in two ways: each
 * node stores its parent's id, and it can also hold its children directly as a list of Outline.
 * The class adds no behaviour of its own on top of Entity.
 */
package com.dallevia.www.basiclib.bean;

import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.ChangeStatus;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.CourseElementType;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.CourseGenre;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.CourseGrade;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.Device;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.DownVideoId;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.IsChildElement;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.IsFinishQuiz;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.IsFinishSelftests;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.IsPrepare;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.IsTryTolearn;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.IsVob;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.LearnerCode;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.PrepareDate;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.QuizUrl;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.ResId;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.RoomNo;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.SelftestUrl;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.Sign;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.StudyState;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.TreeNodeId;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.TreeNodeLabel;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.TreeNodePid;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.TryTolearnUrl;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.VideoType;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.VobTimeBucket;
import com.dallevia.www.basiclib.utils.treeViewUtils.annotation.VobType;

import java.util.List;

/**
 * 课程大纲节点实体类
 */
@SuppressWarnings("serial")
public class Outline extends Entity {
    /**
     * Device and the other String fields start as null until their setter runs, so code that reads
     * them must handle null.
     */
    @Device
    private String device;
    @VideoType
    private String videoType;
    /**
     * Unlike most fields, courseCode carries no marker annotation, so any lookup that scans for
     * those annotations passes over it.
     */
    private String courseCode;
    @ResId
    private String resId;
    /**
     * This int stays 0 until set, so a stored 0 looks the same as a value that was never assigned.
     */
    private int unitCodeStudying;
    @Sign
    private String bjySign;
    /**
     * The prepare date is kept as an unparsed String, and this class never checks its format.
     */
    @PrepareDate
    private String prepareDateStr;
    /**
     * courseElementType, isFinishQuiz and isFinishSelftests are ints that their setters store
     * exactly as given, with no range check.
     */
    @CourseElementType
    private int courseElementType;
    @IsFinishQuiz
    private int isFinishQuiz;
    @IsFinishSelftests
    private int isFinishSelftests;
    /**
     * The quiz, self-test and try-to-learn URLs are plain Strings, and nothing here checks that
     * they are well formed or non-empty.
     */
    @QuizUrl
    private String quizUrl;
    @SelftestUrl
    private String selftestUrl;
    /**
     * The time bucket is an opaque String that this class neither parses nor splits.
     */
    @VobTimeBucket
    private String vobTimeBucket;
    @TryTolearnUrl
    private String tryTolearnUrl;

    /**
     * 父节点id
     */
    @TreeNodePid
    private int parentId;

    /**
     * 课程完成度
     */
    @CourseGrade
    private int courseGrade = 1;

    /**
     * 章节是否被修改的标志
     */
    @ChangeStatus
    private int changestatus;

    /**
     * learnCount has no marker annotation. Like every int field except courseGrade, it starts at
     * 0.
     */
    private int learnCount;

    /**
     * 课程节点唯一key值
     */
    @TreeNodeId
    private int id;

    /**
     * 课程名称
     */
    @TreeNodeLabel
    private String nameZh;

    /**
     * 课程类型
     */
    @CourseGenre
    private int courseGenre;
    /**
     * 下载的课程视频id
     */
    @DownVideoId
    private String courseElementUrl;

    /**
     * 学习状态
     */
    @StudyState
    private String courseElementState;

    /**
     * 是否试学
     */
    @IsTryTolearn
    private int isTryTolearn;

    /**
     * 是否是备课
     */
    @IsPrepare
    private int isPrepare;
    /**
     * 是否是当前日期的备课
     */
    private int isPrepareToday;
    /**
     * 是否子节点
     */
    @IsChildElement
    private int isChildCourseElement;
    /**
     * 是否是行知课件
     */
    @IsVob
    private int isVob;
    /**
     * 标准学时
     */
    private double standaredTime;
    /**
     * 子节点列表
     */
    private List<Outline> coursElementDTOs;
    /**
     * 课件类型
     */
    @VobType
    private int vobType;

    /**
     * 层播的房间号
     */
    @RoomNo
    private String roomNumber;

    /**
     * 层播编码
     */
    @LearnerCode
    private String vobLearnerCode;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public int getUnitCodeStudying() {
        return unitCodeStudying;
    }

    public void setUnitCodeStudying(int unitCodeStudying) {
        this.unitCodeStudying = unitCodeStudying;
    }

    public String getBjySign() {
        return bjySign;
    }

    public void setBjySign(String bjySign) {
        this.bjySign = bjySign;
    }

    public String getPrepareDateStr() {
        return prepareDateStr;
    }

    public void setPrepareDateStr(String prepareDateStr) {
        this.prepareDateStr = prepareDateStr;
    }

    public int getCourseElementType() {
        return courseElementType;
    }

    public void setCourseElementType(int courseElementType) {
        this.courseElementType = courseElementType;
    }

    public int getIsFinishQuiz() {
        return isFinishQuiz;
    }

    public void setIsFinishQuiz(int isFinishQuiz) {
        this.isFinishQuiz = isFinishQuiz;
    }

    public int getIsFinishSelftests() {
        return isFinishSelftests;
    }

    public void setIsFinishSelftests(int isFinishSelftests) {
        this.isFinishSelftests = isFinishSelftests;
    }

    public String getQuizUrl() {
        return quizUrl;
    }

    public void setQuizUrl(String quizUrl) {
        this.quizUrl = quizUrl;
    }

    public String getSelftestUrl() {
        return selftestUrl;
    }

    public void setSelftestUrl(String selftestUrl) {
        this.selftestUrl = selftestUrl;
    }

    public String getVobTimeBucket() {
        return vobTimeBucket;
    }

    public void setVobTimeBucket(String vobTimeBucket) {
        this.vobTimeBucket = vobTimeBucket;
    }

    public String getTryTolearnUrl() {
        return tryTolearnUrl;
    }

    public void setTryTolearnUrl(String tryTolearnUrl) {
        this.tryTolearnUrl = tryTolearnUrl;
    }

    /**
     * The parent id and id are the two tagged tree keys. They are separate from the nested
     * coursElementDTOs list, and nothing here keeps them consistent with that list.
     */
    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * courseGrade is the only field with an initializer. A freshly built Outline therefore reports
     * 1 here, not 0, until setCourseGrade overrides it.
     */
    public int getCourseGrade() {
        return courseGrade;
    }

    public void setCourseGrade(int courseGrade) {
        this.courseGrade = courseGrade;
    }

    /**
     * The property is spelled changestatus, so its accessors are getChangestatus and
     * setChangestatus. Code that calls getChangeStatus will not find them.
     */
    public int getChangestatus() {
        return changestatus;
    }

    public void setChangestatus(int changestatus) {
        this.changestatus = changestatus;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameZh() {
        return nameZh;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public int getCourseGenre() {
        return courseGenre;
    }

    public void setCourseGenre(int courseGenre) {
        this.courseGenre = courseGenre;
    }

    public String getCourseElementUrl() {
        return courseElementUrl;
    }

    public void setCourseElementUrl(String courseElementUrl) {
        this.courseElementUrl = courseElementUrl;
    }

    public String getCourseElementState() {
        return courseElementState;
    }

    public void setCourseElementState(String courseElementState) {
        this.courseElementState = courseElementState;
    }

    public int getIsTryTolearn() {
        return isTryTolearn;
    }

    public void setIsTryTolearn(int isTryTolearn) {
        this.isTryTolearn = isTryTolearn;
    }

    public int getLearnCount() {
        return learnCount;
    }

    public void setLearnCount(int learnCount) {
        this.learnCount = learnCount;
    }

    public int getIsChildCourseElement() {
        return isChildCourseElement;
    }

    public void setIsChildCourseElement(int isChildCourseElement) {
        this.isChildCourseElement = isChildCourseElement;
    }

    public int getIsVob() {
        return isVob;
    }

    public void setIsVob(int isVob) {
        this.isVob = isVob;
    }

    public int getIsPrepare() {
        return isPrepare;
    }

    public void setIsPrepare(int isPrepare) {
        this.isPrepare = isPrepare;
    }

    /**
     * isPrepareToday has no marker annotation and no tie to prepareDateStr in this class, so
     * setting one does not update the other.
     */
    public int getIsPrepareToday() {
        return isPrepareToday;
    }

    public void setIsPrepareToday(int isPrepareToday) {
        this.isPrepareToday = isPrepareToday;
    }

    /**
     * Standard time is a double here, while QuestionBean keeps its own standaredTime as an int.
     * Copying from this class to that one needs a cast, which drops any fraction.
     */
    public double getStandaredTime() {
        return standaredTime;
    }

    public void setStandaredTime(double standaredTime) {
        this.standaredTime = standaredTime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this node's
     * children. It is null until setCoursElementDTOs is called.
     */
    public List<Outline> getCoursElementDTOs() {
        return coursElementDTOs;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show up in this node. Passing
     * null removes the children.
     */
    public void setCoursElementDTOs(List<Outline> coursElementDTOs) {
        this.coursElementDTOs = coursElementDTOs;
    }

    public int getVobType() {
        return vobType;
    }

    public void setVobType(int vobType) {
        this.vobType = vobType;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getVobLearnerCode() {
        return vobLearnerCode;
    }

    public void setVobLearnerCode(String vobLearnerCode) {
        this.vobLearnerCode = vobLearnerCode;
    }

}
