/*
 * Serializable holder for one student's id, name, number and score, all kept as strings, plus a
 * public selection flag.
 */
package com.talsarel.teacher.modules.course.homework.bean;

import java.io.Serializable;

public class StudentData implements Serializable {
	private String stu_id;
	private String stu_name;
	private String stu_num;
	private String stuScore;
	/**
	 * Starts false for each new instance; it has no getter or setter, so callers read and flip the
	 * field directly.
	 */
	public boolean is_selected = false;

	public String getStuScore() {
		return stuScore;
	}

	public String getStu_id() {
		return stu_id;
	}

	public String getStu_name() {
		return stu_name;
	}

	public String getStu_num() {
		return stu_num;
	}

	public void setStuScore(String stuScore) {
		this.stuScore = stuScore;
	}

	public void setStu_id(String stu_id) {
		this.stu_id = stu_id;
	}

	public void setStu_name(String stu_name) {
		this.stu_name = stu_name;
	}

	public void setStu_num(String stu_num) {
		this.stu_num = stu_num;
	}

}
