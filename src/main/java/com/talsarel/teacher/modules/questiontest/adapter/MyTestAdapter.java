/*
 * Lists MyTest.Exam entries as expandable-list groups that never have children, each showing the
 * exam's name with the arrow hidden. Because getChildrenCount is always 0, the list never asks for
 * real child rows. That is why getChild can return null and getChildView can return the view it is
 * given.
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
 * 我的测验：每个测验一行（组），测验下没有子项。
 */
public class MyTestAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<MyTest.Exam> mExams;

	public MyTestAdapter(Context context, List<MyTest.Exam> exams) {
		mContext = context;
		mExams = exams;
	}

	@Override
	public int getGroupCount() {
		return mExams.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Zero children for every group makes this a flat list inside an ExpandableListView;
		// expanding a group shows no rows.
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mExams.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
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
		name.setText(mExams.get(groupPosition).getName());
		// INVISIBLE hides the arrow but keeps its space in the row. It is set on every bind so a
		// recycled header never shows it.
		indicator.setVisibility(View.INVISIBLE);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
