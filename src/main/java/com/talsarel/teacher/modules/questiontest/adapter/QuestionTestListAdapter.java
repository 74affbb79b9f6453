/*
 * Lists ongoing class questions or tests in one row layout, with the flag from the constructor
 * choosing how each row is filled. Flags 0 and 2 read the list as CourseQuestion items and show
 * their names, while 1 and 3 only set the status text; 0 and 1 use the in-progress status, 2 and 3
 * the testing status.
 */
package com.talsarel.teacher.modules.questiontest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.CourseQuestion;

import java.util.List;

public class QuestionTestListAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<?> mList = null;
	private int mFlag = 0;

	public QuestionTestListAdapter(Context mContext, Object obj, int flag) {
		this.mContext = mContext;
		this.mFlag = flag;
		// The object is cast to a list of unknown element type, which is only checked when a row
		// reads an item as CourseQuestion.
		this.mList = (List<?>) obj;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_list_question_test, null);
		}
		ImageView leftImageView = (ImageView) convertView.findViewById(R.id.leftImageView);
		TextView nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
		TextView statusTextView = (TextView) convertView.findViewById(R.id.statusTextView);
		switch (mFlag) {
			// 进行中的班级问答列表
			case 0:
				List<CourseQuestion> mCoursQues = (List<CourseQuestion>) mList;
				CourseQuestion mCQ = mCoursQues.get(position);
				nameTextView.setText(mCQ.getName());
				statusTextView.setText("进行中...");
				break;
			// 进行中的测验列表
			case 1:
				statusTextView.setText("进行中...");
				break;
			// 正在查看班级问答列表
			case 2:
				List<CourseQuestion> mCoursQues1 = (List<CourseQuestion>) mList;
				CourseQuestion mCQ1 = mCoursQues1.get(position);
				nameTextView.setText(mCQ1.getName());
				statusTextView.setText("正在测验...");
				break;
			// 正在查看测验列表
			case 3:
				statusTextView.setText("正在测验...");
				break;
		}
		// Whatever status text was chosen, the view is then hidden with INVISIBLE, which keeps the
		// space it takes in the row.
		statusTextView.setVisibility(View.INVISIBLE);
		return convertView;
	}
}
