/*
 * Lists the students who answered a subjective question. Each row shows an avatar loaded by URL
 * through ImageLoader, the student's name and answer, and a read marker. Rows are recycled, so
 * every bind resets the avatar and both the text and colour of the marker before filling them in.
 */
package com.talsarel.teacher.modules.questiontest.f;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.AnswerStudent;

import java.util.List;

/**
 * 主观题答题的学生：头像、姓名、答案，以及是否已批阅（isRead 为 "1" 时已阅）。
 */
public class AnswerStudentAdapter extends BaseAdapter {

	private Context mContext;
	private List<AnswerStudent> mStudents;

	public AnswerStudentAdapter(Context context, List<AnswerStudent> students) {
		mContext = context;
		mStudents = students;
	}

	@Override
	public int getCount() {
		return mStudents.size();
	}

	@Override
	public Object getItem(int position) {
		return mStudents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_answer_student, null);
		}
		AnswerStudent student = mStudents.get(position);
		ImageView head = (ImageView) convertView.findViewById(R.id.iv_head);
		TextView name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView answer = (TextView) convertView.findViewById(R.id.tv_answer);
		TextView read = (TextView) convertView.findViewById(R.id.tv_read);
		// Cancelling the earlier load and putting back the default head first stops a recycled row
		// from showing the previous student's photo; a student with no head URL keeps the default.
		ImageLoader.getInstance().cancelDisplayTask(head);
		head.setImageResource(R.drawable.iv_head);
		if (!TextUtils.isEmpty(student.getHead())) {
			ImageLoader.getInstance().displayImage(student.getHead(), head,
					((SchoolApplication) mContext.getApplicationContext()).mDisplayImageOptions);
		}
		name.setText(student.getStuName());
		answer.setText(student.getAnswer());
		// Only the exact string "1" counts as read and shows grey 已阅; null, empty or any other
		// value shows red 未阅.
		if ("1".equals(student.getIsRead())) {
			read.setText("已阅");
			read.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
		} else {
			read.setText("未阅");
			read.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
		}
		return convertView;
	}
}
