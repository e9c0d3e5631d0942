/*
 * Holds one live session entry tied to a course, with its join details, timing, status and
 * playback flag. Every getter returns what its setter stored, unchanged and unchecked. All values
 * except the playback flag are strings that start as null.
 */
package tellarex.beiwai.com.linecourseorg.bean;

public class TodayLiveBean extends Entity{
	private String name;
	private String status;
	/**
	 * statusCh is stored beside status but never derived from it, so the two can disagree if only
	 * one is set.
	 */
	private String statusCh;
	private String courseName;
	private String courseId;
	private String learnerCourseId;
	/**
	 * courseId, learnerCourseId, clazzId, courseCode and unitId are each set on their own, and
	 * none is checked against another.
	 */
	private String clazzId;
	private String vobUrl;
	/**
	 * The tutor and student invitation codes are separate fields, so setting one leaves the other
	 * as it was.
	 */
	private String invitationCodeTutor;
	private String invitationCodeStudent;
	private String vobStudentJoinUrl;
	private String typeDesc;
	/**
	 * Start and end times are kept as raw strings, so no ordering between them is enforced.
	 */
	private String vobStartTime;
	private String vobEndTime;
	private String courseCode;
	private String courseLogo;
	private String unitId;
	/**
	 * A primitive flag, so a new object reports false until setPlaybackAble(true) is called.
	 */
	private  boolean playbackAble;

	public boolean isPlaybackAble() {
		return playbackAble;
	}

	public void setPlaybackAble(boolean playbackAble) {
		this.playbackAble = playbackAble;
	}

	public String getStatusCh() {
		return statusCh;
	}

	public void setStatusCh(String statusCh) {
		this.statusCh = statusCh;
	}

	public void setUnitId(String unitId){
		this.unitId=unitId;
	}
	public String getUnitId(){
		return this.unitId;
	}

	public void setCourseLogo(String courseLogo){
		this.courseLogo=courseLogo;
	}
	public String getCourseLogo(){
		return this.courseLogo;
	}

	public void setCourseCode(String courseCode){
		this.courseCode=courseCode;
	}
	public String getCourseCode(){
		return this.courseCode;
	}

	public void setVobStartTime(String vobStartTime){
		this.vobStartTime=vobStartTime;
	}
	public String getVobStartTime(){
		return this.vobStartTime;
	}

	public void setVobEndTime(String vobEndTime){
		this.vobEndTime=vobEndTime;
	}
	public String getVobEndTime(){
		return this.vobEndTime;
	}

	public void setTypeDesc(String typeDesc){
		this.typeDesc=typeDesc;
	}
	public String getTypeDesc(){
		return this.typeDesc;
	}

	/**
	 * The student join URL is held apart from vobUrl, and neither setter touches the other field.
	 */
	public void setVobStudentJoinUrl(String vobStudentJoinUrl){
		this.vobStudentJoinUrl=vobStudentJoinUrl;
	}
	public String getVobStudentJoinUrl(){
		return this.vobStudentJoinUrl;
	}

	public void setInvitationCodeStudent(String invitationCodeStudent){
		this.invitationCodeStudent=invitationCodeStudent;
	}
	public String getInvitationCodeStudent(){
		return this.invitationCodeStudent;
	}

	public void setInvitationCodeTutor(String invitationCodeTutor){
		this.invitationCodeTutor=invitationCodeTutor;
	}
	public String getInvitationCodeTutor(){
		return this.invitationCodeTutor;
	}

	public void setVobUrl(String vobUrl){
		this.vobUrl=vobUrl;
	}
	public String getVobUrl(){
		return this.vobUrl;
	}

	public void setClazzId(String clazzId){
		this.clazzId=clazzId;
	}
	public String getClazzId(){
		return this.clazzId;
	}

	public void setLearnerCourseId(String learnerCourseId){
		this.learnerCourseId=learnerCourseId;
	}
	public String getLearnerCourseId(){
		return this.learnerCourseId;
	}

	public void setCourseId(String courseId){
		this.courseId=courseId;
	}
	public String getCourseId(){
		return this.courseId;
	}

	public void setCourseName(String courseName){
		this.courseName=courseName;
	}
	public String getCourseName(){
		return this.courseName;
	}

	public void setStatus(String status){
		this.status=status;
	}
	public String getStatus(){
		return this.status;
	}

	public void setName(String name){
		this.name=name;
	}
	public String getName(){
		return this.name;
	}

}
