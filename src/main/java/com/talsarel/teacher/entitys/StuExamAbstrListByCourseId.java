/*
 * Summary of one exam for a student: ids, the exam name and its counts as strings, with plain
 * accessors and no checks.
 */
package com.talsarel.teacher.entitys;

/**
 * 考试的详细摘要
 *
 */
public class StuExamAbstrListByCourseId {

	/**
	 * correctNum, errorNum, spaceNum and totalNum are counts kept as text; nothing parses them or
	 * makes them add up, so callers must handle null or non-numeric values before arithmetic.
	 */
	private String correctNum;
	private String errorNum;
	private String examId;
	private String examName;
	/**
	 * examRecordId and examId are separate strings, set independently.
	 */
	private String examRecordId;
	private String spaceNum;
	private String totalNum;

	public String getCorrectNum() {
		return correctNum;
	}

	public String getErrorNum() {
		return errorNum;
	}

	public String getExamId() {
		return examId;
	}

	public String getExamName() {
		return examName;
	}

	public String getExamRecordId() {
		return examRecordId;
	}

	public String getSpaceNum() {
		return spaceNum;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setCorrectNum(String correctNum) {
		this.correctNum = correctNum;
	}

	public void setErrorNum(String errorNum) {
		this.errorNum = errorNum;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public void setExamRecordId(String examRecordId) {
		this.examRecordId = examRecordId;
	}

	public void setSpaceNum(String spaceNum) {
		this.spaceNum = spaceNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
}
