/*
 * MyScoreInfo carries a teacher's score figures as strings: score, nowSort, hisSort, hasPub,
 * pubScore, totalScore and pubId. There is no derived logic, and hasPub is text rather than a
 * boolean, so callers compare its content themselves. The declared serialVersionUID pins the
 * stream id, so after a field is added, old serialized objects still load, with the new field left
 * null.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 
 * 教师成绩
 * 
 */
public class MyScoreInfo implements Serializable {
	private static final long serialVersionUID = -7167145888593155587L;
	private String score;
	private String nowSort;
	private String hisSort;
	private String hasPub;
	private String pubScore;
	private String totalScore;
	private String pubId;

	
	
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getNowSort() {
		return nowSort;
	}

	public void setNowSort(String nowSort) {
		this.nowSort = nowSort;
	}

	public String getHisSort() {
		return hisSort;
	}

	public void setHisSort(String hisSort) {
		this.hisSort = hisSort;
	}

	public String getHasPub() {
		return hasPub;
	}

	public void setHasPub(String hasPub) {
		this.hasPub = hasPub;
	}

	public String getPubScore() {
		return pubScore;
	}

	public void setPubScore(String pubScore) {
		this.pubScore = pubScore;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getPubId() {
		return pubId;
	}

	public void setPubId(String pubId) {
		this.pubId = pubId;
	}

	
}
