/*
 * Holds one student's sign-in result as two strings, a status code and the sign-in id used when
 * signing in, read and written only through plain getters and setters.
 */
package com.talsarel.teacher.entitys;

public class SignResult {
	/**
	 * 签到状态（0 未签到，1 签到，2 请假，3 迟到）
	 */
	private String stuSignStatus;
	
	
	/**
	 * 签到id，签到时用
	 */
	private String stuSignId;

	public String getStuSignId() {
		return stuSignId;
	}

	public String getStuSignStatus() {
		return stuSignStatus;
	}

	public void setStuSignId(String stuSignId) {
		this.stuSignId = stuSignId;
	}

	public void setStuSignStatus(String stuSignStatus) {
		this.stuSignStatus = stuSignStatus;
	}
	
	
	
	
}
