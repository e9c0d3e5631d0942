/*
 * Holds the values needed to enter a live class: course id, classroom number, user id and
 * nickname, a signature string and the classroom link. Each field is a String stored and returned
 * unchanged, with no checks or defaults.
 */
package com.dallevia.www.basiclib.bean;

public class LiveCourseData extends Entity {
    private String vobId;  //课程ID
    private String classroomNumber; //班级号
    private String userId; //用户ID
    private String vobNickName; //用户昵称
    /**
     * Stored and returned exactly as given; nothing here builds or checks this value.
     */
    private String bjySign; //密文
    /**
     * Kept as a plain String; nothing here checks that it is a link before it is used.
     */
    private String clientLearnerUrl;//课堂跳转路径

    public String getVobId() {
        return vobId;
    }

    public void setVobId(String vobId) {
        this.vobId = vobId;
    }

    public String getClassroomNumber() {
        return classroomNumber;
    }

    public void setClassroomNumber(String classroomNumber) {
        this.classroomNumber = classroomNumber;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVobNickName() {
        return vobNickName;
    }

    public void setVobNickName(String vobNickName) {
        this.vobNickName = vobNickName;
    }

    public String getBjySign() {
        return bjySign;
    }

    public void setBjySign(String bjySign) {
        this.bjySign = bjySign;
    }

    public String getClientLearnerUrl() {
        return clientLearnerUrl;
    }

    public void setClientLearnerUrl(String clientLearnerUrl) {
        this.clientLearnerUrl = clientLearnerUrl;
    }
}
