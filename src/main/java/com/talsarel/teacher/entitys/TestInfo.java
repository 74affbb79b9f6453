/*
 * Holds an integer cmd plus an exam record id, start time and duration, the last three as strings,
 * with getters and setters and no checks.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

public class TestInfo implements Serializable{
	/**
	 * A primitive int, so an unset value reads as 0, never null.
	 */
	private int cmd;//状态
	public int getCmd() {
		return cmd;
	}
	public void setCmd(int cmd) {
		this.cmd = cmd;
	}
	private String examRecordId;//考试记录id
	private String startTime;//开始时间
	private String examTime;//考试时长
	
	public String getExamRecordId() {
		return examRecordId;
	}
	public String getExamTime() {
		return examTime;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setExamRecordId(String examRecordId) {
		this.examRecordId = examRecordId;
	}
	public void setExamTime(String examTime) {
		this.examTime = examTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
}
