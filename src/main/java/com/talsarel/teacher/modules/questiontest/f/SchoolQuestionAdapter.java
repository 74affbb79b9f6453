/*
 * Shows courses by name and colours green those whose priCode equals the current one. The nested
 * QuestionListAdapter flattens the questions of several SchoolQuestion blocks into one list. The
 * outer adapter starts empty and is filled through setDataQuestion; both setters refresh the list
 * themselves, in either order.
 */
package com.talsarel.teacher.modules.questiontest.f;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.SchoolQuestion;
import com.talsarel.teacher.entitys.SubjectDict;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校题库：当前专业（priCode）下的课程列表。题目列表由嵌套的 QuestionListAdapter 显示。
 */
public class SchoolQuestionAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts as an empty list rather than null, so getCount returns 0 before setDataQuestion is
	 * called.
	 */
	private List<SubjectDict> mSubjects = new ArrayList<SubjectDict>();
	private String mCurrentPriCode;

	public SchoolQuestionAdapter(Context context) {
		mContext = context;
	}

	public void setCurrentPriCode(String priCode) {
		mCurrentPriCode = priCode;
		notifyDataSetChanged();
	}

	/**
	 * Keeps the given list itself, so later changes to it show after notifyDataSetChanged. The
	 * list must not be null, since getCount reads its size.
	 */
	public void setDataQuestion(List<SubjectDict> subjects) {
		mSubjects = subjects;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mSubjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mSubjects.get(position);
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
		SubjectDict subject = mSubjects.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.nameTextView);
		TextView status = (TextView) convertView.findViewById(R.id.statusTextView);
		name.setText(subject.getCourseName());
		// 属于当前专业的课程标绿
		if (mCurrentPriCode != null && mCurrentPriCode.equals(subject.getPriCode())) {
			name.setTextColor(mContext.getResources().getColor(R.color.text_color_green_45B035));
		} else {
			name.setTextColor(mContext.getResources().getColor(R.color.text_dark));
		}
		status.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * 学校题库里的题目：每个 SchoolQuestion 下的题逐条列出。
	 */
	public static class QuestionListAdapter extends BaseAdapter {

		private List<SchoolQuestion.Question> mQuestions = new ArrayList<SchoolQuestion.Question>();
		private Context mContext;

		/**
		 * Copies the questions once at construction: two blocks with 2 and 3 questions give 5 rows
		 * in block order, and a block whose list is null adds none. Later changes to the given
		 * blocks are not seen.
		 */
		public QuestionListAdapter(List<SchoolQuestion> questions, Context context) {
			mContext = context;
			for (SchoolQuestion sq : questions) {
				if (sq.getQuestionList() != null) {
					for (SchoolQuestion.Question q : sq.getQuestionList()) {
						mQuestions.add(q);
					}
				}
			}
		}

		@Override
		public int getCount() {
			return mQuestions.size();
		}

		@Override
		public Object getItem(int position) {
			return mQuestions.get(position);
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
			name.setText(mQuestions.get(position).getName());
			status.setVisibility(View.GONE);
			return convertView;
		}
	}
}
