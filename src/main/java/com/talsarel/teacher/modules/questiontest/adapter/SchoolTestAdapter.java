/*
 * Shows one SchoolExam.Exam per row by name. It reuses the shared question-test row layout with
 * the status text hidden, and keeps the list by reference so that changes to it appear after
 * notifyDataSetChanged.
 */
package com.talsarel.teacher.modules.questiontest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.SchoolExam;

import java.util.List;

/**
 * 学校测验列表：每行一个测验的名称。
 */
public class SchoolTestAdapter extends BaseAdapter {

	private List<SchoolExam.Exam> mExams;
	private Context mContext;

	public SchoolTestAdapter(List<SchoolExam.Exam> exams, Context context) {
		mExams = exams;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mExams.size();
	}

	@Override
	public Object getItem(int position) {
		return mExams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_list_question_test, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.nameTextView);
		TextView status = (TextView) convertView.findViewById(R.id.statusTextView);
		name.setText(mExams.get(position).getName());
		// The status field is not used here; GONE removes it from the layout entirely, and it is
		// reset on every bind because recycled rows share this layout.
		status.setVisibility(View.GONE);
		return convertView;
	}
}
