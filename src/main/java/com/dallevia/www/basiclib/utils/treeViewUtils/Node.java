/*
 * Represents one node of a tree: an integer id and parent id, a label, an expansion flag, a parent
 * link and a child list, plus course, live-session and video attributes that the long constructor
 * copies in. Node does not link itself: TreeHelper fills parent and children by matching pId to
 * id, and this class does not keep the two sides in step. Root and leaf status, depth and whether
 * the parent is open are worked out from those links on each call, and collapsing a node collapses
 * its whole subtree. The icon, download-icon and background fields hold resource ids that
 * TreeHelper sets, with -1 for none.
 */
package com.dallevia.www.basiclib.utils.treeViewUtils;

import com.dallevia.www.basiclib.bean.Entity;

import java.util.ArrayList;
import java.util.List;

public class Node extends Entity {
    /**
     * 树节点的ID
     */
    private int id;
    /**
     * 树节点的父ID
     */
    private int pId = 0;
    /**
     * 树节点的名字
     */
    private String name;
    /**
     * 是否展开 默认为不展开
     */
    private boolean isExpand = false;
    /**
     * 树的层级
     */
    private int level;
    /**
     * 图标资源地址
     */
    private int icon;
    /**
     * 子节点
     */
    private List<Node> children = new ArrayList<Node>();
    /**
     * Copied from the bean field annotated CourseGenre during TreeHelper's conversion; no code in
     * this class interprets its value.
     */
    private int courseGenre;
    /**
     * 课程等级
     */
    private int courseGrande;
    /**
     * 标识是否是直播课
     */
    private int isVob;
    /**
     * 课程更新状态
     */
    private int changeStatus;
    /**
     * 直播课类型
     */
    private int vobType;
    /**
     * 直播课教室号
     */
    private String roomNumber;
    /**
     * 直播课学员号
     */
    private String vobLearnerCode;
    /**
     * 下载视频的id
     */

    private String courseElementUrl;
    /**
     * 学习状态
     */
    private String studyState;
    /**
     * 按课程等级设置的背景颜色
     */
    private int coursebackground;
    /**
     * 下载图标
     */
    private int downloadIcon;
    /**
     * 父节点
     */
    private Node parent;
    /**
     * 是否是子元素
     */
    private int isChildElement;

    /**
     * 是否试听 0:否  1：是
     */
    private int isTryTolearn;
    /**
     * Passed through as text from the bean field annotated VobTimeBucket; nothing here parses it.
     */
    private String vobTimeBucket;
    private int prepareIcon;
    /**
     * 是否已完成课后作业 0 未完成  1 已完成
     */
    private int isFinishQuiz;
    /**
     * 是否已完成课后习题 0 未完成 1 已完成
     */
    private int isFinishSelftests;
    /**
     * 直播课练习作业地址
     */
    private String quizUrl;
    /**
     * 直播课练习习题地址
     */
    private String selftestUrl;
    /**
     * 视频类型 110080101录播
     */
    private int courseElementType;

    /**
     * 试看播放地址
     */
    private String tryTolearnUrl;

    /**
     * Read from the bean field annotated IsPrepare; like the other int flags it stays 0 when the
     * bean has no such field.
     */
    private int isPrepare;
    /**
     * 准备日期
     */
    private String prepareDate;

    /**
     * TreeHelper's conversion always passes an empty string here, so a non-empty value can only
     * come from setSign.
     */
    private String sign;
    /**
     * 录播课id
     */
    private String resId;

    /**
     * 视频类型
     */
    private String videoType;

    /**
     * 设备
     */
    private String device;

    /**
     * Leaves every field at its default: an empty child list, pId 0, no parent (so isRoot is true)
     * and not expanded.
     */
    public Node() {
    }

    /**
     * Copies each argument into the field of the same name. The parameter order does not follow
     * field order (courseElementUrl comes fourth, before studyState), so callers such as
     * TreeHelper must pass values positionally in exactly this order. Icon, level, parent,
     * background and download icon are not set here and come from setters afterwards.
     */
    public Node(int id, int pId, String name, String courseElementUrl, String studyState, int courseGenre, int courseGrande,
                int isVob, int changeStatus, int vobType, String roomNumber, String vobLearnerCode, int isChildElement,
                int isTryTolearn, String vobTimeBucket, String tryTolearnUrl, int isFinishQuiz, int isFinishSelftests, int courseElementType, String quizUrl, String selftestUrl, int isPrepare, String prepareDate, String sign, String resId,
                String videoType, String device) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        // This field is what getVideoId and setVideoId read and write.
        this.courseElementUrl = courseElementUrl;
        this.studyState = studyState;
        this.courseGenre = courseGenre;
        this.courseGrande = courseGrande;
        this.isVob = isVob;
        this.changeStatus = changeStatus;
        this.vobType = vobType;
        this.roomNumber = roomNumber;
        this.vobLearnerCode = vobLearnerCode;
        this.isChildElement = isChildElement;
        this.isTryTolearn = isTryTolearn;
        this.vobTimeBucket = vobTimeBucket;
        this.tryTolearnUrl = tryTolearnUrl;
        this.isFinishQuiz = isFinishQuiz;
        this.isFinishSelftests = isFinishSelftests;
        this.courseElementType = courseElementType;
        this.quizUrl = quizUrl;
        this.selftestUrl = selftestUrl;
        this.isPrepare = isPrepare;
        this.prepareDate = prepareDate;
        this.sign = sign;
        this.resId = resId;
        this.videoType = videoType;
        this.device = device;
    }

    public int getIsChildElement() {
        return isChildElement;
    }

    public void setIsChildElement(int isChildElement) {
        this.isChildElement = isChildElement;
    }

    /**
     * videoType and device have getters but no setters, so after construction they keep the values
     * given to the constructor.
     */
    public String getVideoType() {
        return videoType;
    }

    public String getDevice() {
        return device;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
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

    public int getCourseElementType() {
        return courseElementType;
    }

    public void setCourseElementType(int courseElementType) {
        this.courseElementType = courseElementType;
    }

    public int getIsTryTolearn() {
        return isTryTolearn;
    }

    public void setIsTryTolearn(int isTryTolearn) {
        this.isTryTolearn = isTryTolearn;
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

    /**
     * Exposes courseElementUrl under another name; TreeHelper's setDownloadIcon tests it for
     * emptiness.
     */
    public String getVideoId() {
        return courseElementUrl;
    }

    public void setVideoId(String videoId) {
        this.courseElementUrl = videoId;
    }

    public int getCoursebackground() {
        return coursebackground;
    }

    public void setCoursebackground(int coursebackground) {
        this.coursebackground = coursebackground;
    }

    public int getDownloadIcon() {
        return downloadIcon;
    }

    public void setDownloadIcon(int downloadIcon) {
        this.downloadIcon = downloadIcon;
    }

    /**
     * Reads and writes studyState despite the different spelling of the accessor names.
     */
    public String getStadyState() {
        return studyState;
    }

    public void setStadyState(String stadyState) {
        this.studyState = stadyState;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Node getParent() {
        return parent;
    }

    /**
     * Only sets the upward link and leaves the parent's child list untouched, so a caller must
     * also add this node to the parent's getChildren(), as TreeHelper does.
     */
    public void setParent(Node parent) {
        this.parent = parent;
    }

    /**
     * Returns the list itself, so TreeHelper adds children by mutating it directly.
     */
    public List<Node> getChildren() {
        return children;
    }

    public void setChildren(List<Node> children) {
        this.children = children;
    }

    /**
     * Decided by the parent link alone, not by pId, so a node whose pId matched no other node's id
     * stays a root.
     */
    public boolean isRoot() {
        return parent == null;
    }

    /**
     * 判断父节点是否展开
     */
    public boolean isParentExpand() {
        // A root has no parent that could be open; filterVisibleNodes tests isRoot first, so roots
        // are shown regardless.
        if (parent == null)
            return false;
        return parent.isExpand();
    }

    /**
     * 是否是叶子界点
     */
    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * 获取level
     */
    public int getLevel() {
        // Counts parent links recursively: a root gives 0, its child 1, a grandchild 2. The level
        // field set by setLevel is not consulted.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        // Collapsing recurses through all descendants, while expanding touches only this node, so
        // a reopened node shows its children still collapsed. filterVisibleNodes looks only at the
        // immediate parent, so without this cascade a grandchild whose own parent stayed expanded
        // would remain visible under a collapsed grandparent.
        if (!isExpand) {
            for (Node node : children) {
                node.setExpand(false);
            }
        }

    }

    /**
     * The stored level is only printed by toString; getLevel computes depth from the parent chain
     * instead.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public int getCourseGenre() {
        return courseGenre;
    }

    public void setCourseGenre(int courseGenre) {
        this.courseGenre = courseGenre;
    }

    public int getCourseGrande() {
        return courseGrande;
    }

    public void setCourseGrande(int courseGrande) {
        this.courseGrande = courseGrande;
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

    public String getPrepareDate() {
        return prepareDate;
    }

    public void setPrepareDate(String prepareDate) {
        this.prepareDate = prepareDate;
    }

    public int getChangeStatus() {
        return changeStatus;
    }

    public void setChangeStatus(int changeStatus) {
        this.changeStatus = changeStatus;
    }

    @Override
    public String toString() {
        // Prints the stored level field, which can differ from getLevel().
        return "Node [id=" + id + ", pId=" + pId + ", name=" + name
                + ", level=" + level + ", isExpand=" + isExpand + ", icon="
                + icon + "]";
    }
}
