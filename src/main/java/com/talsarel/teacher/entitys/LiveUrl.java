/*
 * LiveUrl holds an id and three link strings, for courseware, teacher and student, with plain
 * accessors. Its fixed serialVersionUID lets serialized instances stay readable after compatible
 * edits; the value only has to stay the same within this class.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 首页预览
 */
public class LiveUrl implements Serializable {
	private static final long serialVersionUID = 7276206762898881632L;

	private String id;
	private String courseware_url;
	private String teacher_url;
	private String student_url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCourseware_url() {
		return courseware_url;
	}

	public void setCourseware_url(String courseware_url) {
		this.courseware_url = courseware_url;
	}

	public String getTeacher_url() {
		return teacher_url;
	}

	public void setTeacher_url(String teacher_url) {
		this.teacher_url = teacher_url;
	}

	public String getStudent_url() {
		return student_url;
	}

	public void setStudent_url(String student_url) {
		this.student_url = student_url;
	}

}
