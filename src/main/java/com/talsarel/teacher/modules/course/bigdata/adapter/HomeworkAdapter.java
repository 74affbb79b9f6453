/*
 * Feeds the study grid with homework entries: each cell holds a date, day, time and completion
 * state. "1" reads 已交, and any other value, including null, reads 未交.
 */
package com.talsarel.teacher.modules.course.bigdata.adapter;

import android.content.Context;

import com.talsarel.teacher.entitys.StudyDataDetails;

/** 作业: completeState "1" handed in, else not */
public class HomeworkAdapter extends StudyGridAdapter {
	private StudyDataDetails data;

	public HomeworkAdapter(StudyDataDetails data, Context context) {
		super(context);
		this.data = data;
	}

	int size() {
		return data.getHomeworkData().size();
	}

	String[] cell(int i) {
		StudyDataDetails.HomeworkData d = data.getHomeworkData().get(i);
		return new String[] { d.getDateData(), d.getDayData(), d.getTimeData(), d.getCompleteState() };
	}

	String stateText(String state) {
		return "1".equals(state) ? "已交" : "未交";
	}
}
