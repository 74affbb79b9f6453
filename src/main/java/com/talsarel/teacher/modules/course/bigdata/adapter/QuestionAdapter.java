/*
 * Feeds the study grid with question entries, appending the score to the time, as in "9:30 5分". A
 * state of "1" reads 答对, "0" reads 答错 and anything else reads 未答, but the grid colours only "1"
 * green.
 */
package com.talsarel.teacher.modules.course.bigdata.adapter;

import android.content.Context;

import com.talsarel.teacher.entitys.StudyDataDetails;

/** 提问: questionState "1" right, "0" wrong, else not answered; with the score */
public class QuestionAdapter extends StudyGridAdapter {
	private StudyDataDetails data;

	public QuestionAdapter(Context context, StudyDataDetails data) {
		super(context);
		this.data = data;
	}

	int size() {
		return data.getQuestionData().size();
	}

	String[] cell(int i) {
		StudyDataDetails.QuestionData d = data.getQuestionData().get(i);
		return new String[] { d.getDateData(), d.getDayData(), d.getTimeData() + " " + d.getQuestionScore() + "分", d.getQuestionState() };
	}

	String stateText(String state) {
		return "1".equals(state) ? "答对" : "0".equals(state) ? "答错" : "未答";
	}
}
