/*
 * Carries the connection settings for three video sources, student, courseware and teacher, as
 * String fields. Each source has a parallel set of url, ip, ZF, ZF_deviceType, ZF_encryptionMode,
 * ZF_user, ZF_password and ZF_port values, and the teacher set also has teacher_user and teapwd.
 * Each accessor simply stores or returns one field, so a caller must fill each source's set
 * separately and reads back exactly what it stored, null included.
 */
package com.talsarel.teacher.entitys.OperationData;

/**
 * Description :  运维管理教室视频实体类
 */

public class ClassroomVideoData {

	/**
	 * Accessor names copy the field names with an upper-case first letter; for example,
	 * student_ZF_port is read by getStudent_ZF_port.
	 */
	private String student_url;
	private String courseware_url;
	private String student_ZF_deviceType;
	private String student_ZF;
	private String courseware_ZF;
	private String courseware_ZF_deviceType;
	private String student_ZF_encryptionMode;
	private String courseware_ZF_encryptionMode;
	private String student_ZF_user;
	private String courseware_ZF_user;
	private String student_ip;
	private String courseware_ip;
	private String student_ZF_password;
	private String teacher_ZF;
	private String teacher_ZF_password;
	/**
	 * Ports are held as text like every other field here. Nothing parses or range-checks them, so
	 * a value such as 8000 comes back as the String 8000 and any number conversion is left to the
	 * caller.
	 */
	private String teacher_ZF_port;
	private String student_ZF_port;
	private String courseware_ZF_password;
	private String courseware_ZF_port;
    /**
     * These two teacher values are separate fields from teacher_ZF_user and teacher_ZF_password,
     * so setting one pair leaves the other unchanged. The student and courseware groups have no
     * counterpart to them.
     */
    private String teacher_user;
    private String teapwd;
    
    private String teacher_url;
    private String teacher_ip;
    private String teacher_ZF_deviceType;
    private String teacher_ZF_encryptionMode;
    private String teacher_ZF_user;
         
    /**
     * Teacher accessors come first in the class, ahead of the courseware and student ones, but
     * each still reads or writes only its own field.
     */
    public String getTeacher_url() {
		return teacher_url;
	}
	public void setTeacher_url(String teacher_url) {
		this.teacher_url = teacher_url;
	}
	public String getTeacher_ip() {
		return teacher_ip;
	}
	public void setTeacher_ip(String teacher_ip) {
		this.teacher_ip = teacher_ip;
	}
	public String getTeacher_ZF_deviceType() {
		return teacher_ZF_deviceType;
	}
	public void setTeacher_ZF_deviceType(String teacher_ZF_deviceType) {
		this.teacher_ZF_deviceType = teacher_ZF_deviceType;
	}
	public String getTeacher_ZF_encryptionMode() {
		return teacher_ZF_encryptionMode;
	}
	public void setTeacher_ZF_encryptionMode(String teacher_ZF_encryptionMode) {
		this.teacher_ZF_encryptionMode = teacher_ZF_encryptionMode;
	}
	public String getTeacher_ZF_user() {
		return teacher_ZF_user;
	}
	public void setTeacher_ZF_user(String teacher_ZF_user) {
		this.teacher_ZF_user = teacher_ZF_user;
	}
	public String getTeacher_ZF_password() {
		return teacher_ZF_password;
	}
	public void setTeacher_ZF_password(String teacher_ZF_password) {
		this.teacher_ZF_password = teacher_ZF_password;
	}
	public String getTeacher_ZF_port() {
		return teacher_ZF_port;
	}
	public void setTeacher_ZF_port(String teacher_ZF_port) {
		this.teacher_ZF_port = teacher_ZF_port;
	}
	/**
	 * Reads the teapwd field, not teacher_ZF_password; the two are independent.
	 */
	public String getTeapwd() {
		return teapwd;
	}
	public void setTeapwd(String teapwd) {
		this.teapwd = teapwd;
	}

	
	
	public String getCourseware_ZF() {
		return courseware_ZF;
	}
	public String getCourseware_ZF_deviceType() {
		return courseware_ZF_deviceType;
	}
	public String getCourseware_ZF_encryptionMode() {
		return courseware_ZF_encryptionMode;
	}
	public String getCourseware_ZF_password() {
		return courseware_ZF_password;
	}
	public String getCourseware_ZF_port() {
		return courseware_ZF_port;
	}
	public String getCourseware_ZF_user() {
		return courseware_ZF_user;
	}
	
	public String getStudent_ZF() {
		return student_ZF;
	}
	public String getStudent_ZF_deviceType() {
		return student_ZF_deviceType;
	}
	public String getStudent_ZF_encryptionMode() {
		return student_ZF_encryptionMode;
	}
	public String getStudent_ZF_password() {
		return student_ZF_password;
	}
	public String getStudent_ZF_port() {
		return student_ZF_port;
	}
	public String getStudent_ZF_user() {
		return student_ZF_user;
	}
	
	/**
	 * Setters do no checking or trimming: passing null clears the stored value, and the matching
	 * getter then returns null.
	 */
	public void setCourseware_ZF(String courseware_ZF) {
		this.courseware_ZF = courseware_ZF;
	}
	public void setCourseware_ZF_deviceType(String courseware_ZF_deviceType) {
		this.courseware_ZF_deviceType = courseware_ZF_deviceType;
	}
	public void setCourseware_ZF_encryptionMode(String courseware_ZF_encryptionMode) {
		this.courseware_ZF_encryptionMode = courseware_ZF_encryptionMode;
	}
	public void setCourseware_ZF_password(String courseware_ZF_password) {
		this.courseware_ZF_password = courseware_ZF_password;
	}
	public void setCourseware_ZF_port(String courseware_ZF_port) {
		this.courseware_ZF_port = courseware_ZF_port;
	}
	public void setCourseware_ZF_user(String courseware_ZF_user) {
		this.courseware_ZF_user = courseware_ZF_user;
	}
	
	public void setStudent_ZF(String student_ZF) {
		this.student_ZF = student_ZF;
	}
	public void setStudent_ZF_deviceType(String student_ZF_deviceType) {
		this.student_ZF_deviceType = student_ZF_deviceType;
	}
	public void setStudent_ZF_encryptionMode(String student_ZF_encryptionMode) {
		this.student_ZF_encryptionMode = student_ZF_encryptionMode;
	}
	public void setStudent_ZF_password(String student_ZF_password) {
		this.student_ZF_password = student_ZF_password;
	}
	public void setStudent_ZF_port(String student_ZF_port) {
		this.student_ZF_port = student_ZF_port;
	}
	public void setStudent_ZF_user(String student_ZF_user) {
		this.student_ZF_user = student_ZF_user;
	}
	
	/**
	 * The url and ip accessors for the student and courseware groups sit here, apart from their ZF
	 * settings; the teacher url and ip accessors are at the top of the class.
	 */
	public String getCourseware_ip() {
		return courseware_ip;
	}
	public String getCourseware_url() {
		return courseware_url;
	}
	public String getStudent_ip() {
		return student_ip;
	}
	public String getStudent_url() {
		return student_url;
	}
	
	public void setCourseware_ip(String courseware_ip) {
		this.courseware_ip = courseware_ip;
	}
	public void setCourseware_url(String courseware_url) {
		this.courseware_url = courseware_url;
	}
	public void setStudent_ip(String student_ip) {
		this.student_ip = student_ip;
	}
	public void setStudent_url(String student_url) {
		this.student_url = student_url;
	}
	/**
	 * Works only on teacher_user; getTeacher_ZF_user reads a different field.
	 */
	public String getTeacher_user() {
		return teacher_user;
	}
	public void setTeacher_user(String teacher_user) {
		this.teacher_user = teacher_user;
	}
	
}
