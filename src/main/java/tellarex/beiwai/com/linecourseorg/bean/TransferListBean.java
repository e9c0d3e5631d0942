/*
 * Holds one row of a class-transfer list as twelve private string fields. Each field has a plain
 * setter and getter that store and return the value unchanged. It carries createTimeShort beside
 * createTime. The two are set independently, so nothing here derives the short form from the full
 * time or keeps them in step. Callers that show both must fill both.
 */
package tellarex.beiwai.com.linecourseorg.bean;

/**
 * Nothing in this class overrides or calls anything inherited from Entity.
 */
public class TransferListBean extends Entity {

	private String id;   /** 转班ID */
	private String reason;   /** 转班原因 */
	/**
	 * Text rather than an int, so code that tests this value must compare strings.
	 */
	private String status;   /** 转班状态 1：待审核 2：审核通过 3：审核拒绝 */
	private String remark;   /** 学员备注 */
	private String disposeTime;   /** 处理时间 */
	private String disposeSupply;   /** 处理补充说明 */
	private String disposeResult;   /** 处理结果 */
	private String createTime;   /** 申请转班时间 */
	/**
	 * Set separately from createTime; it stays null unless setCreateTimeShort is called, even when
	 * createTime is filled.
	 */
	private String createTimeShort;   /** 申请转班时间 */
	private String auditTime;   /** 培训机构审核转班日期 */
	private String intention;   /** 意向转班车 */
	private String fromClazz;   /** 转出班级 */

	public String getCreateTimeShort() {
		return createTimeShort;
	}

	public void setCreateTimeShort(String createTimeShort) {
		this.createTimeShort = createTimeShort;
	}

	public void setFromClazz(String fromClazz){
		this.fromClazz = fromClazz;
	}
	public String getFromClazz(){
		return fromClazz;
	}
	public void setIntention(String intention){
		this.intention = intention;
	}
	public String getIntention(){
		return intention;
	}
	public void setAuditTime(String auditTime){
		this.auditTime = auditTime;
	}
	public String getAuditTime(){
		return auditTime;
	}
	public void setCreateTime(String createTime){
		this.createTime = createTime;
	}
	public String getCreateTime(){
		return createTime;
	}
	public void setDisposeResult(String disposeResult){
		this.disposeResult = disposeResult;
	}
	public String getDisposeResult(){
		return disposeResult;
	}

	public void setDisposeSupply(String disposeSupply){
		this.disposeSupply = disposeSupply;
	}
	public String getDisposeSupply(){
		return disposeSupply;
	}
	public void setDisposeTime(String disposeTime){
		this.disposeTime = disposeTime;
	}
	public String getDisposeTime(){
		return disposeTime;
	}
	public void setRemark(String remark){
		this.remark = remark;
	}
	public String getRemark(){
		return remark;
	}
	public void setReason(String reason){
		this.reason = reason;
	}
	public String getReason(){
		return reason;
	}
	/**
	 * Stores any value, including ones outside the documented codes, without checking.
	 */
	public void setStatus(String status){
		this.status = status;
	}
	public String getStatus(){
		return status;
	}
	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return id;
	}
}
