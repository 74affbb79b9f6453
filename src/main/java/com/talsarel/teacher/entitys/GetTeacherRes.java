/*
 * GetTeacherRes describes one resource a teacher uploaded: its name, extension, download and play
 * links (including a separate iOS play link), school, uploader and subject codes, all stored as
 * strings. Apart from plain accessors, getCreateDateShow derives a display date from createDate.
 * It recomputes that date on every call and stores nothing.
 */
package com.talsarel.teacher.entitys;

import com.talsarel.teacher.utils.DateUtils;

import java.io.Serializable;

/**
 * 教师获取自己上传的资源
 * 
 */
public class GetTeacherRes implements Serializable {
	private String id;
	private String createDate;
	private String name;
	private String resExtName;
	private String resUrl;
	private String playUrl;
	private String playUrlIos;
	private String schoolCode;
	private String operId;
	private String operName;
	private String teacherTagId;
	private String priSubjectCode;
	private String subSubjectCode;
	
	
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	
	/**
	 * Passes the stored text to DateUtils.dateFormat along with the pattern yyyyMMdd HH:mm and the
	 * pattern yyyy.MM.dd. The second pattern has no hour or minute fields. What comes back for
	 * null, or for text in another shape, depends on DateUtils.dateFormat.
	 */
	public String getCreateDateShow(){
		return DateUtils.dateFormat(this.createDate, "yyyyMMdd HH:mm","yyyy.MM.dd");
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getResExtName() {
		return resExtName;
	}
	public void setResExtName(String resExtName) {
		this.resExtName = resExtName;
	}
	public String getResUrl() {
		return resUrl;
	}
	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}
	public String getPlayUrl() {
		return playUrl;
	}
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
	public String getPlayUrlIos() {
		return playUrlIos;
	}
	public void setPlayUrlIos(String playUrlIos) {
		this.playUrlIos = playUrlIos;
	}
	public String getSchoolCode() {
		return schoolCode;
	}
	public void setSchoolCode(String schoolCode) {
		this.schoolCode = schoolCode;
	}
	public String getOperId() {
		return operId;
	}
	public void setOperId(String operId) {
		this.operId = operId;
	}
	public String getOperName() {
		return operName;
	}
	public void setOperName(String operName) {
		this.operName = operName;
	}
	public String getTeacherTagId() {
		return teacherTagId;
	}
	public void setTeacherTagId(String teacherTagId) {
		this.teacherTagId = teacherTagId;
	}
	
	public String getPriSubjectCode() {
		return priSubjectCode;
	}
	public void setPriSubjectCode(String priSubjectCode) {
		this.priSubjectCode = priSubjectCode;
	}
	public String getSubSubjectCode() {
		return subSubjectCode;
	}
	public void setSubSubjectCode(String subSubjectCode) {
		this.subSubjectCode = subSubjectCode;
	}
}
