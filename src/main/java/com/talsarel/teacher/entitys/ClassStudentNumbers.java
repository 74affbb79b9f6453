/*
 * ClassStudentNumbers carries three student counts, total, signed and unsigned, as strings with
 * plain accessors. The class does no arithmetic, so any sum or comparison must parse the strings
 * first.
 */
package com.talsarel.teacher.entitys;

public class ClassStudentNumbers {
	private String totalNum;
	private String signedNum;
	private String unsignedNum;
	public String getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
	public String getSignedNum() {
		return signedNum;
	}
	public void setSignedNum(String signedNum) {
		this.signedNum = signedNum;
	}
	public String getUnsignedNum() {
		return unsignedNum;
	}
	public void setUnsignedNum(String unsignedNum) {
		this.unsignedNum = unsignedNum;
	}
}
