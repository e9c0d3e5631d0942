/*
 * Holds three learning totals as strings, each stored and returned unchanged.
 */
package tellarex.beiwai.com.linecourseorg.bean;

public class TotalProgress extends Entity {
	/**
	 * None of these values is parsed or summed here. A caller that wants numbers must convert them
	 * and handle null or non-numeric text.
	 */
	private String totleLearnTime;
	private String finishedCourseCount;
	private String finishedCourseUnitCount;
	
	public String getFinishedCourseCount() {
		return finishedCourseCount;
	}
	public void setFinishedCourseCount(String finishedCourseCount) {
		this.finishedCourseCount = finishedCourseCount;
	}
	public String getFinishedCourseUnitCount() {
		return finishedCourseUnitCount;
	}
	public void setFinishedCourseUnitCount(String finishedCourseUnitCount) {
		this.finishedCourseUnitCount = finishedCourseUnitCount;
	}
	public String getTotleLearnTime() {
		return totleLearnTime;
	}
	public void setTotleLearnTime(String totleLearnTime) {
		this.totleLearnTime = totleLearnTime;
	}
}
