/*
 * Carries the summary of one training project for the current user. It holds descriptive text,
 * hour counts and elective limits, a QR image and link, and a start flag. Ranking data comes as
 * one RankInfo for the user plus a list of RankInfo entries. Every field is private with a plain
 * getter and setter that store and return the value unchanged. Hour counts and limits such as
 * requiredCount, studiedCnt, electiveMax and electiveMin are strings, so comparing them needs
 * parsing by the caller. Nothing here checks that the minimum stays below the maximum or that
 * studied hours stay within the total.
 */
package tellarex.beiwai.com.linecourseorg.bean;

import java.util.List;

/**
 * Nothing in this class overrides or calls anything inherited from Entity.
 */
public class TraningTaskGoingResult extends Entity{

	private String trainType;/** 培训类型 */
	/**
	 * Stored as text: the yes/no dictionary value (100000001 for yes); an unset field is null.
	 */
	private String electiveSign;/** 对通建有推进的培训类型 0:无 1：有*/
	private String id;/** 培训项目ID */
	private String name;/** 培训项目名称 */
	private String code;/** 培训项目编码 */
	/**
	 * Kept as text, so comparisons with the documented code must be string comparisons.
	 */
	private String status;/** 培训项目状态 2：按照计划培训中*/
	private String startDay;/** 培训开始日期*/
	private String endDay;/** 培训结束日期*/
	private String createTime;/** 创建时间*/
	private String typeDesc;/** 培训类型描述*/
	private String trainPlan;/** 培训计划*/
	private String trainForm;/** 培训形式*/
	private String trainWay;/** 培训方式*/
	private String trainLang;/** 培训语言*/
	private String trainOrganizer;/** 培训主办方*/
	private String trainAddress;/** 培训地点*/
	/**
	 * The hour figures from here to amountPace are strings and may be null; no parsing happens in
	 * this class.
	 */
	private String requiredCount;/** 总学时*/
	private String studiedCnt;/** 已学习学时*/
	private String shouldLearnCnt;/** 每周须要学习学时*/
	private String amountPace;/** 学习进度*/
	private String electiveMax;/** 选修学时上限*/
	private String electiveMin;/** 选修学时下限*/
	private String electiveRequire;/** 历年累计选修学时数*/
	private String electiveRequireIn;/** 本年度累计选修学时数*/
	private String qrImg;/** 二维码图片*/
	private String qrUrl;/** 二维码链接*/

	/**
	 * Null until set and kept apart from rankList; nothing here ensures this entry also appears in
	 * the list.
	 */
	private RankInfo myRank; //当前用户排名
	/**
	 * The setter keeps the given list reference and the getter returns that same instance, so
	 * edits through either side are shared.
	 */
	private List<RankInfo> rankList; //个人排名列表
	/**
	 * Reads false until setStarted is called.
	 */
	private boolean started; //是否已开始
	public String getTrainType() {
		return trainType;
	}

	public void setTrainType(String trainType) {
		this.trainType = trainType;
	}

	public String getAmountPace() {
		return amountPace;
	}

	public void setAmountPace(String amountPace) {
		this.amountPace = amountPace;
	}

	public String getStudiedCnt() {
		return studiedCnt;
	}

	public void setStudiedCnt(String studiedCnt) {
		this.studiedCnt = studiedCnt;
	}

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTrainPlan() {
		return trainPlan;
	}

	public void setTrainPlan(String trainPlan) {
		this.trainPlan = trainPlan;
	}

	public String getRequiredCount() {
		return requiredCount;
	}

	public void setRequiredCount(String requiredCount) {
		this.requiredCount = requiredCount;
	}

	public String getTrainForm() {
		return trainForm;
	}

	public void setTrainForm(String trainForm) {
		this.trainForm = trainForm;
	}

	public String getTrainWay() {
		return trainWay;
	}

	public void setTrainWay(String trainWay) {
		this.trainWay = trainWay;
	}

	public String getTrainLang() {
		return trainLang;
	}

	public void setTrainLang(String trainLang) {
		this.trainLang = trainLang;
	}

	public String getTrainOrganizer() {
		return trainOrganizer;
	}

	public void setTrainOrganizer(String trainOrganizer) {
		this.trainOrganizer = trainOrganizer;
	}

	public String getTrainAddress() {
		return trainAddress;
	}

	public void setTrainAddress(String trainAddress) {
		this.trainAddress = trainAddress;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	public String getQrImg() {
		return qrImg;
	}

	public void setQrImg(String qrImg) {
		this.qrImg = qrImg;
	}

	public String getQrUrl() {
		return qrUrl;
	}

	public void setQrUrl(String qrUrl) {
		this.qrUrl = qrUrl;
	}

	/**
	 * Returns the stored text exactly, or null when never set.
	 */
	public String getElectiveSign() {
		return electiveSign;
	}

	public void setElectiveSign(String electiveSign) {
		this.electiveSign = electiveSign;
	}

	public String getElectiveMin() {
		return electiveMin;
	}

	public void setElectiveMin(String electiveMin) {
		this.electiveMin = electiveMin;
	}

	public String getStartDay() {
		return startDay;
	}

	public void setStartDay(String startDay) {
		this.startDay = startDay;
	}

	public String getEndDay() {
		return endDay;
	}

	public void setEndDay(String endDay) {
		this.endDay = endDay;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getElectiveMax() {
		return electiveMax;
	}

	public void setElectiveMax(String electiveMax) {
		this.electiveMax = electiveMax;
	}

	public String getElectiveRequire() {
		return electiveRequire;
	}

	public void setElectiveRequire(String electiveRequire) {
		this.electiveRequire = electiveRequire;
	}
	/**
	 * Returns the stored RankInfo reference, not a copy.
	 */
	public RankInfo getMyRank() {
		return myRank;
	}

	public void setMyRank(RankInfo myRank) {
		this.myRank = myRank;
	}

	public List<RankInfo> getRankList() {
		return rankList;
	}

	public void setRankList(List<RankInfo> rankList) {
		this.rankList = rankList;
	}

	public String getShouldLearnCnt() {
		return shouldLearnCnt;
	}

	public void setShouldLearnCnt(String shouldLearnCnt) {
		this.shouldLearnCnt = shouldLearnCnt;
	}

	public boolean isStarted() {
		return started;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	public String getElectiveRequireIn() {
		return electiveRequireIn;
	}

	public void setElectiveRequireIn(String electiveRequireIn) {
		this.electiveRequireIn = electiveRequireIn;
	}
}
