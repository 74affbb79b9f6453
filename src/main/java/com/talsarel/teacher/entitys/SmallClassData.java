/*
 * Carries the details of one video as plain string fields, each with a getter and setter and no
 * logic of its own. Every value, including times, durations and counts, is kept as text, so
 * callers parse and format them themselves. Implementing Serializable lets an instance be written
 * with Java serialization, which works because every field is a String.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 视频详情
 *
 */
public class SmallClassData implements Serializable {

	/**
	 * Every field starts null and stays null until its setter runs; no setter checks, trims or
	 * defaults a value.
	 */
	private String authType;
	private String courseId;
	private String cutImg;
	private String description;
	/**
	 * duration and durationFormat are independent: setting one never updates the other, so a
	 * change of length must set both to keep them matching.
	 */
	private String duration;
	private String durationFormat;
	private String endTime;
	private String gkPersonId;
	private String gkPersonName;
	private String id;
	private String inputTime;
	private String inputUserId;
	private String name;
	/**
	 * playNum and zanNum are counts kept as text; arithmetic on them needs parsing, and handling
	 * of null or non-numeric values, first.
	 */
	private String playNum;
	/**
	 * The underscored fields have accessors with the same underscored spelling, such as
	 * getPri_subject_code; renaming only the field or only the accessor breaks that exact match.
	 */
	private String pri_subject_code;
	private String quote_cut_id;
	private String rpId;
	/**
	 * startTime and endTime are set separately, with no check that the start comes before the end.
	 */
	private String startTime;
	private String status;
	private String sub_subject_code;
	private String zanNum;

	public String getAuthType() {
		return authType;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getCutImg() {
		return cutImg;
	}

	public String getDescription() {
		return description;
	}

	public String getDuration() {
		return duration;
	}

	public String getDurationFormat() {
		return durationFormat;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getGkPersonId() {
		return gkPersonId;
	}

	public String getGkPersonName() {
		return gkPersonName;
	}

	public String getId() {
		return id;
	}

	public String getInputTime() {
		return inputTime;
	}

	public String getInputUserId() {
		return inputUserId;
	}

	public String getName() {
		return name;
	}

	public String getPlayNum() {
		return playNum;
	}

	public String getPri_subject_code() {
		return pri_subject_code;
	}

	public String getQuote_cut_id() {
		return quote_cut_id;
	}

	public String getRpId() {
		return rpId;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStatus() {
		return status;
	}

	public String getSub_subject_code() {
		return sub_subject_code;
	}

	public String getZanNum() {
		return zanNum;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setCutImg(String cutImg) {
		this.cutImg = cutImg;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setDurationFormat(String durationFormat) {
		this.durationFormat = durationFormat;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setGkPersonId(String gkPersonId) {
		this.gkPersonId = gkPersonId;
	}

	public void setGkPersonName(String gkPersonName) {
		this.gkPersonName = gkPersonName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInputTime(String inputTime) {
		this.inputTime = inputTime;
	}

	public void setInputUserId(String inputUserId) {
		this.inputUserId = inputUserId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlayNum(String playNum) {
		this.playNum = playNum;
	}

	public void setPri_subject_code(String pri_subject_code) {
		this.pri_subject_code = pri_subject_code;
	}

	public void setQuote_cut_id(String quote_cut_id) {
		this.quote_cut_id = quote_cut_id;
	}

	public void setRpId(String rpId) {
		this.rpId = rpId;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSub_subject_code(String sub_subject_code) {
		this.sub_subject_code = sub_subject_code;
	}

	public void setZanNum(String zanNum) {
		this.zanNum = zanNum;
	}
}
