/*
 * Feeds the study grid with attendance entries: each cell holds a date, day, time and absence
 * state. The state reads 已签到 for "1" and 缺勤 for anything else, including null.
 */
package com.talsarel.teacher.modules.course.bigdata.adapter;

import android.content.Context;

import com.talsarel.teacher.entitys.StudyDataDetails;

/** 签到: absenceState "1" signed in, else absent */
public class AttendanceAdapter extends StudyGridAdapter {
	private StudyDataDetails data;

	public AttendanceAdapter(StudyDataDetails data, Context context) {
		super(context);
		this.data = data;
	}

	int size() {
		return data.getAttendanceData().size();
	}

	String[] cell(int i) {
		StudyDataDetails.AttendanceData d = data.getAttendanceData().get(i);
		return new String[] { d.getDateData(), d.getDayData(), d.getTimeData(), d.getAbsenceState() };
	}

	String stateText(String state) {
		return "1".equals(state) ? "已签到" : "缺勤";
	}
}
