/*
 * Binds one row per answer option from the caller's list: the option name, the names of the
 * students who chose it and their count, with rows in the list's order.
 */
package com.talsarel.teacher.modules.course.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.StudyFinishInfo;

import java.util.List;

/**
 * 一道题的各答案选项：选项、选它的学生、人数（正确答案排在第一行）
 */
public class AnswerListAdapter extends BaseAdapter {

	private Context mContext;
	private List<StudyFinishInfo.AnswerNames> mAnswers;

	public AnswerListAdapter(Context context, List<StudyFinishInfo.AnswerNames> answers) {
		mContext = context;
		mAnswers = answers;
	}

	@Override
	public int getCount() {
		return mAnswers.size();
	}

	@Override
	public Object getItem(int position) {
		return mAnswers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; all three texts are set on every bind, so no old content
		// remains.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_course_item, null);
		}
		StudyFinishInfo.AnswerNames answer = mAnswers.get(position);
		StringBuilder names = new StringBuilder();
		if (answer.getStuList() != null) {
			for (StudyFinishInfo.StuList stu : answer.getStuList()) {
				// The separator goes only before the second and later names, so students A and B
				// give A、B; a null student list leaves the text empty.
				names.append(names.length() > 0 ? "、" : "").append(stu.getStuName());
			}
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(answer.getChoiceName());
		((TextView) convertView.findViewById(R.id.tv_info)).setText(names);
		((TextView) convertView.findViewById(R.id.tv_state)).setText(answer.getNum() + "人");
		return convertView;
	}
}
