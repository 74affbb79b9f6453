/*
 * A user's answer card: exam and student names, timing strings, totals and a list of per-question
 * details, writable with Java serialization.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * 用户答题卡结构
 *
 */
public class StuGetAnswerCard implements Serializable {

	/**
	 * completeNum, correctNum and questionNum are counts held as strings, so a ratio such as 3
	 * correct of 5 means parsing "3" and "5" first; nothing keeps them consistent with the list
	 * size.
	 */
	private String completeNum;//完成数目
	private String correctNum;//正确数目
	private String costTime;//用时
	private String currTime;//当前时间
	private String examName;//测验名称
	/**
	 * Java serialization of an instance also writes this list, so its elements must be
	 * serializable too or writing fails with NotSerializableException.
	 */
	private List<QuestionDetail> questionDetail;//题目详情

	private String questionNum;//总题目

	private String stuName;//名字

	public String getCompleteNum() {
		return completeNum;
	}

	public String getCorrectNum() {
		return correctNum;
	}

	public String getCostTime() {
		return costTime;
	}

	public String getCurrTime() {
		return currTime;
	}

	public String getExamName() {
		return examName;
	}

	public List<QuestionDetail> getQuestionDetail() {
		return questionDetail;
	}

	public String getQuestionNum() {
		return questionNum;
	}

	public String getStuName() {
		return stuName;
	}

	public void setCompleteNum(String completeNum) {
		this.completeNum = completeNum;
	}

	public void setCorrectNum(String correctNum) {
		this.correctNum = correctNum;
	}

	public void setCostTime(String costTime) {
		this.costTime = costTime;
	}

	public void setCurrTime(String currTime) {
		this.currTime = currTime;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	/**
	 * Stores the given list object itself, so later changes made through the caller's reference
	 * show up here.
	 */
	public void setQuestionDetail(List<QuestionDetail> questionDetail) {
		this.questionDetail = questionDetail;
	}

	public void setQuestionNum(String questionNum) {
		this.questionNum = questionNum;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}


}
