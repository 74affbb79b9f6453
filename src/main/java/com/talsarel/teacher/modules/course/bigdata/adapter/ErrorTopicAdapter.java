/*
 * Flattens one student's wrong answers into four-string rows when the adapter is built. It takes
 * the exam list for type "2" and the question list for any other type, then shows each row
 * numbered from 1 with its title, text, the student's answer and the date. The data is read once,
 * so later changes to ErrorTopicData are not seen.
 */
package com.talsarel.teacher.modules.course.bigdata.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.ErrorTopicData;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题: type "1" the student's wrong answers to questions, "2" to exam questions; a row shows the
 * question's title and text, the student's answer and the date.
 */
public class ErrorTopicAdapter extends BaseAdapter {
	private Context context;
	/** title, text, answer, date of each wrong answer */
	private List<String[]> topics = new ArrayList<String[]>();

	public ErrorTopicAdapter(Context context, String type, ErrorTopicData data) {
		this.context = context;
		// When the chosen list is null the adapter simply has zero rows.
		if ("2".equals(type)) {
			if (data.getExamWrongAnswer() != null) {
				for (ErrorTopicData.ExamWrongAnswer a : data.getExamWrongAnswer()) {
					// Both kinds fill the same four slots in the same order that getView reads
					// them.
					topics.add(new String[] { a.getQuestionContent(), a.getContetn(), a.getAnswer(), a.getDateData() });
				}
			}
		} else if (data.getQuestionWrongAnswer() != null) {
			for (ErrorTopicData.QuestionWrongAnswer a : data.getQuestionWrongAnswer()) {
				topics.add(new String[] { a.getQuestionContent(), a.getContetn(), a.getAnswer(), a.getDateData() });
			}
		}
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_error_topic_item, null);
		}
		// Numbering uses position + 1, so the first row's title starts with "1. ".
		String[] topic = topics.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText((position + 1) + ". " + topic[0]);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(topic[1]);
		((TextView) convertView.findViewById(R.id.tv_answer)).setText("学生答案：" + topic[2]);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(topic[3]);
		return convertView;
	}
}
