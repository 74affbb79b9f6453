/*
 * Carries one course entry as a set of text fields, each read and written through its own getter
 * and setter, with no logic linking any two fields. Every value, including counts, dates, times
 * and coordinates, is a String that is null until set, so callers must parse and null-check
 * whatever they need as numbers or dates. It implements Serializable, and since all of its state
 * is Strings, an instance can be passed through Java serialization whole.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

public class Course implements Serializable {
	/**
	 * id is a separate field from course_id, selectiveCourseId and encryptCId; each has its own
	 * setter and none is derived from another, so filling one leaves the rest null.
	 */
	private String id;

	private String course_name;
	private String course_pic;
	private String course_id;
	private String course_type;
	private String register_time;
	private String teacher_id;
	private String teacher_intid;
	/**
	 * course_beignDate keeps that spelling in getCourse_beignDate and setCourse_beignDate; there
	 * is no getCourse_beginDate, so callers must use this name.
	 */
	private String course_beignDate;
	private String course_endDate;
	/**
	 * course_beginTime is stored apart from course_beignDate and course_endDate; nothing here
	 * combines them or checks that the end comes after the begin.
	 */
	private String course_beginTime;
	private String signlv;
	private String teacher_name;
	private String teacher_pic;
	private String course_brief;
	private String teacher_brief;
	private String register_result_status;
	private String course_address;
	/**
	 * newMessage is a String like the rest; no boolean or count form of it exists here.
	 */
	private String newMessage;
	private String classes;
	private String register_date;
	/**
	 * registering_num and registered_limit_num are counts held as text, so comparing them, for
	 * example to test whether the limit is reached, requires parsing both first: as strings "9"
	 * sorts after "10", but as numbers it is smaller.
	 */
	private String registering_num;
	private String selectiveCourseId;
	private String courseNum;
	private String fz_id;
	/**
	 * jc_num and jc_num_studyed are likewise text; any ratio between them needs parsing and a
	 * guard for a zero or null jc_num.
	 */
	private String jc_num;
	private String jc_num_studyed;
	private String encryptCId;
	private String assistant_stu_name;
	private String assistant_tea_name;
	private String semesterId;
	private String registered_limit_num;
	/**
	 * These coordinates are Strings such as "30.5", so any distance calculation must parse them to
	 * double first and handle a null or blank value.
	 */
	private String classroomLatitude;// 教室纬度
	private String classroomLongitude;// 教室经度

	

	/**
	 * The accessors below are not in field order, but each getter and setter touches only its own
	 * field.
	 */
	public String getAssistant_stu_name() {
		return assistant_stu_name;
	}

	public void setAssistant_stu_name(String assistant_stu_name) {
		this.assistant_stu_name = assistant_stu_name;
	}

	public String getAssistant_tea_name() {
		return assistant_tea_name;
	}

	public void setAssistant_tea_name(String assistant_tea_name) {
		this.assistant_tea_name = assistant_tea_name;
	}

	public String getFz_id() {
		return fz_id;
	}

	public void setFz_id(String fz_id) {
		this.fz_id = fz_id;
	}

	public String getJc_num() {
		return jc_num;
	}

	public void setJc_num(String jc_num) {
		this.jc_num = jc_num;
	}

	public String getJc_num_studyed() {
		return jc_num_studyed;
	}

	public void setJc_num_studyed(String jc_num_studyed) {
		this.jc_num_studyed = jc_num_studyed;
	}

	public String getCourseNum() {
		return courseNum;
	}

	public void setCourseNum(String courseNum) {
		this.courseNum = courseNum;
	}

	public String getEncryptCId() {
		return encryptCId;
	}

	public void setEncryptCId(String encryptCId) {
		this.encryptCId = encryptCId;
	}

	public String getRegistering_num() {
		return registering_num;
	}

	public void setRegistering_num(String registering_num) {
		this.registering_num = registering_num;
	}

	public String getRegistered_limit_num() {
		return registered_limit_num;
	}

	public void setRegistered_limit_num(String registered_limit_num) {
		this.registered_limit_num = registered_limit_num;
	}

	public String getSemesterId() {
		return semesterId;
	}

	public void setSemesterId(String semesterId) {
		this.semesterId = semesterId;
	}

	public String getClassroomLatitude() {
		return classroomLatitude;
	}

	public void setClassroomLatitude(String classroomLatitude) {
		this.classroomLatitude = classroomLatitude;
	}

	public String getClassroomLongitude() {
		return classroomLongitude;
	}

	public void setClassroomLongitude(String classroomLongitude) {
		this.classroomLongitude = classroomLongitude;
	}

	public String getSelectiveCourseId() {
		return selectiveCourseId;
	}

	public void setSelectiveCourseId(String selectiveCourseId) {
		this.selectiveCourseId = selectiveCourseId;
	}

	public String getRegister_date() {
		return register_date;
	}

	public void setRegister_date(String register_date) {
		this.register_date = register_date;
	}

	public String getClasses() {
		return classes;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	public String getCourse_address() {
		return course_address;
	}

	public void setCourse_address(String course_address) {
		this.course_address = course_address;
	}

	public String getNewMessage() {
		return newMessage;
	}

	public void setNewMessage(String newMessage) {
		this.newMessage = newMessage;
	}

	public String getRegister_result_status() {
		return register_result_status;
	}

	public void setRegister_result_status(String register_result_status) {
		this.register_result_status = register_result_status;
	}

	public String getCourse_beignDate() {
		return course_beignDate;
	}

	public void setCourse_beignDate(String course_beignDate) {
		this.course_beignDate = course_beignDate;
	}

	public String getCourse_endDate() {
		return course_endDate;
	}

	public void setCourse_endDate(String course_endDate) {
		this.course_endDate = course_endDate;
	}

	public String getCourse_beginTime() {
		return course_beginTime;
	}

	public void setCourse_beginTime(String course_beginTime) {
		this.course_beginTime = course_beginTime;
	}

	public String getSignlv() {
		return signlv;
	}

	public void setSignlv(String signlv) {
		this.signlv = signlv;
	}

	public String getTeacher_brief() {
		return teacher_brief;
	}

	public void setTeacher_brief(String teacher_brief) {
		this.teacher_brief = teacher_brief;
	}

	public String getCourse_brief() {
		return course_brief;
	}

	public void setCourse_brief(String course_brief) {
		this.course_brief = course_brief;
	}

	public String getTeacher_pic() {
		return teacher_pic;
	}

	public void setTeacher_pic(String teacher_pic) {
		this.teacher_pic = teacher_pic;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	/**
	 * Returns the id field only, not course_id.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public String getCourse_pic() {
		return course_pic;
	}

	public void setCourse_pic(String course_pic) {
		this.course_pic = course_pic;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getCourse_type() {
		return course_type;
	}

	public void setCourse_type(String course_type) {
		this.course_type = course_type;
	}

	public String getRegister_time() {
		return register_time;
	}

	public void setRegister_time(String register_time) {
		this.register_time = register_time;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	/**
	 * teacher_intid is a separate String from teacher_id; neither setter updates the other.
	 */
	public String getTeacher_intid() {
		return teacher_intid;
	}

	public void setTeacher_intid(String teacher_intid) {
		this.teacher_intid = teacher_intid;
	}

}
