/*
 * Lists after-class exams with the name and question count, and for a taken exam the counts of
 * correct, wrong and blank answers.
 */
package com.talsarel.teacher.modules.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.StuExamAbstrListByCourseId;

import java.util.List;

/**
 * 课后测验：测验名称、题数，做过的测验显示答对/答错/未答的题数
 */
public class ExamListAdapter extends BaseAdapter {

	private Context mContext;
	private List<StuExamAbstrListByCourseId> mExams;

	public ExamListAdapter(Context context, List<StuExamAbstrListByCourseId> exams) {
		mContext = context;
		mExams = exams;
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
			convertView = View.inflate(mContext, R.layout.adapter_course_item, null);
		}
		// For example, totalNum 10 with counts 6, 3 and 1 shows "共10题" and "对6 错3 未答1"; a null
		// correctNum shows "未完成".
		StuExamAbstrListByCourseId exam = mExams.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(exam.getExamName());
		((TextView) convertView.findViewById(R.id.tv_info)).setText("共" + exam.getTotalNum() + "题");
		// an exam not taken yet has no counts
		TextView state = (TextView) convertView.findViewById(R.id.tv_state);
		// Only correctNum is checked, so an exam with a correct count shows all three counts as
		// the entity holds them.
		state.setText(exam.getCorrectNum() == null ? "未完成" : "对" + exam.getCorrectNum() + " 错" + exam.getErrorNum() + " 未答" + exam.getSpaceNum());
		return convertView;
	}
}
