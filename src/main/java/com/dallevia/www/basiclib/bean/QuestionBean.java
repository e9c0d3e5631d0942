/*
 * Holds the parent record of a quick quiz: its title, date point, resource type, file id and link,
 * two settings, and the CourseQuestionList entries that belong to it. Each field has a plain
 * getter and setter with no checks.
 */
package com.dallevia.www.basiclib.bean;

import java.util.List;

/**
 * 即测即练：问题列表对应的父实体类
 */
public class QuestionBean extends Entity {
	private String title;//问题标题
	private int datePoint;//备课的日期点
	private String resourceType;//资源类型
	private int fileId;//备课id
	private String fileUrl;//备课链接
	/**
	 * The list reference is stored and returned as is, without a copy, and stays null until it is
	 * set.
	 */
	private List<CourseQuestionList> courseQuestionList;//题排序数组
	private int isCoerceAnswer;//是否强制做答，即测即练附件
	/**
	 * This is an int here but a double in Outline, so a value taken from Outline needs a cast,
	 * which drops any fraction.
	 */
	private int standaredTime;//备课的标准时长

	public int getStandaredTime() {
		return standaredTime;
	}

	public void setStandaredTime(int standaredTime) {
		this.standaredTime = standaredTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setDatePoint(int datePoint) {
		this.datePoint = datePoint;
	}

	public int getDatePoint() {
		return datePoint;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public int getFileId() {
		return fileId;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setCourseQuestionList(List<CourseQuestionList> courseQuestionList) {
		this.courseQuestionList = courseQuestionList;
	}

	public List<CourseQuestionList> getCourseQuestionList() {
		return courseQuestionList;
	}

	public void setIsCoerceAnswer(int isCoerceAnswer) {
		this.isCoerceAnswer = isCoerceAnswer;
	}

	public int getIsCoerceAnswer() {
		return isCoerceAnswer;
	}
		
}
