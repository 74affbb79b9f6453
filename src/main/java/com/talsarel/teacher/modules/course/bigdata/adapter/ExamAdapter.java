/*
 * Feeds the study grid with exam entries, appending the score to the time, so time "10:00" with
 * score "85" shows "10:00 85分". A state of "1" reads 已考 and anything else reads 缺考.
 */
package com.talsarel.teacher.modules.course.bigdata.adapter;

import android.content.Context;

import com.talsarel.teacher.entitys.StudyDataDetails;

/** 考试: examState "1" taken, else missed; with the score */
public class ExamAdapter extends StudyGridAdapter {
	private StudyDataDetails data;

	public ExamAdapter(StudyDataDetails data, Context context) {
		super(context);
		this.data = data;
	}

	int size() {
		return data.getExamData().size();
	}

	String[] cell(int i) {
		StudyDataDetails.ExamData d = data.getExamData().get(i);
		return new String[] { d.getDateData(), d.getDayData(), d.getTimeData() + " " + d.getExamScore() + "分", d.getExamState() };
	}

	String stateText(String state) {
		return "1".equals(state) ? "已考" : "缺考";
	}
}
