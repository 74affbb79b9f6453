/*
 * Renders a flat list of MyQuestion rows as an indented tree. Rows of type "2" are knowledge
 * points whose arrow follows isSelected; every other row is a question labelled by its question
 * type. Indentation comes from the dept level, and the list is shared by reference.
 */
package com.talsarel.teacher.modules.questiontest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.MyQuestion;

import java.util.ArrayList;

/**
 * 知识点树：type "2" 是知识点（按 dept 层级缩进，展开的显示向下箭头），type "1" 是提问。
 * 列表由 ListKnowledgeActivity 原地增删后 notifyDataSetChanged。
 */
public class KnowledgeQuestionAdapter extends BaseAdapter {

	private ArrayList<MyQuestion> mQuestions;
	private Context mContext;
	private String mCourseId;

	public KnowledgeQuestionAdapter(ArrayList<MyQuestion> questions, Context context, String courseId) {
		mQuestions = questions;
		mContext = context;
		mCourseId = courseId;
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
			convertView = View.inflate(mContext, R.layout.adapter_knowledge_question, null);
		}
		MyQuestion question = mQuestions.get(position);
		ImageView indicator = (ImageView) convertView.findViewById(R.id.iv_indicator);
		TextView name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView type = (TextView) convertView.findViewById(R.id.tv_type);
		name.setText(question.getName());

		// 层级越深缩进越多
		int level = 0;
		// A dept that is null or not a number throws inside parseInt and leaves level at 0, so
		// that row gets no indent instead of failing the bind.
		try {
			level = Integer.parseInt(question.getDept());
		} catch (Exception e) {
		}
		float density = mContext.getResources().getDisplayMetrics().density;
		// The indent is 16dp for each level beyond the first: dept "3" on a 2.0-density screen
		// gives 16 × 2 × 2 = 64 px, while levels 0 and 1 give 0. The other three sides are reset
		// to 0 on every bind.
		convertView.setPadding((int) (16 * density * Math.max(0, level - 1)), 0, 0, 0);

		if ("2".equals(question.getType())) {
			indicator.setVisibility(View.VISIBLE);
			indicator.setImageResource(question.isSelected ? R.drawable.list_indicator_bottom : R.drawable.list_indicator_right);
			type.setText("知识点");
		} else {
			indicator.setVisibility(View.INVISIBLE);
			type.setText(questionTypeName(question.getQuestionType()));
		}
		return convertView;
	}

	/** 题型：1 单选，2 多选，3 主观 */
	private String questionTypeName(String questionType) {
		if ("1".equals(questionType)) {
			return "单选题";
		} else if ("2".equals(questionType)) {
			return "多选题";
		} else if ("3".equals(questionType)) {
			return "主观题";
		}
		// Any other value, null included, falls through to this label.
		return "提问";
	}
}
