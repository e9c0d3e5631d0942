/*
 * Holds one quiz item's forced-answer flag, kept as a String unlike QuestionBean's int, and its
 * last learn times, with plain getters and setters.
 */
package com.dallevia.www.basiclib.bean;

/**
 * 即测即练：问题对应的子实体类
 */
public class QuestionItem extends Entity{
	private String isCoerceAnswer;//是否强制做答，1和0
	private int lastLearnTimes;

	public String getIsCoerceAnswer() {
		return isCoerceAnswer;
	}

	public void setIsCoerceAnswer(String isCoerceAnswer) {
		this.isCoerceAnswer = isCoerceAnswer;
	}

	public int getLastLearnTimes() {
		return lastLearnTimes;
	}

	public void setLastLearnTimes(int lastLearnTimes) {
		this.lastLearnTimes = lastLearnTimes;
	
	}
		
}
