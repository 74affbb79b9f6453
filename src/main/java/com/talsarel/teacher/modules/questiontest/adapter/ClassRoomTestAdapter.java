/*
 * Shows each MyTest as an expandable group headed by its name, with the entries of its exam array
 * as child rows. A missing exam array is treated as empty through exams(), so such a group still
 * shows but opens to no rows. The arrow points down while a group is expanded and right otherwise.
 * Ids are plain positions and are declared unstable.
 */
package com.talsarel.teacher.modules.questiontest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.MyTest;

import java.util.List;

/**
 * 课堂测验：每组是一门课的测验分组，子项是组里的测验（examList）。
 */
public class ClassRoomTestAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<MyTest> mTests;

	public ClassRoomTestAdapter(Context context, List<MyTest> tests) {
		mContext = context;
		mTests = tests;
	}

	/**
	 * Every child lookup goes through here so that a null exam array becomes a zero-length array:
	 * getChildrenCount then returns 0 and the list never asks for a child of that group.
	 */
	private MyTest.Exam[] exams(int groupPosition) {
		MyTest.Exam[] exams = mTests.get(groupPosition).getExamList();
		return exams == null ? new MyTest.Exam[0] : exams;
	}

	@Override
	public int getGroupCount() {
		return mTests.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return exams(groupPosition).length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mTests.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return exams(groupPosition)[childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_my_question_test_group, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.groupNameTextView);
		ImageView indicator = (ImageView) convertView.findViewById(R.id.rightImageView);
		name.setText(mTests.get(groupPosition).getName());
		// The arrow is set on every bind because a recycled header may come from a group in the
		// other state.
		indicator.setImageResource(isExpanded ? R.drawable.list_indicator_bottom : R.drawable.list_indicator_right);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_my_question_test_child, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.childNameTextView);
		name.setText(exams(groupPosition)[childPosition].getName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
