/*
 * Shows question groups as expandable headers titled with their name and question count, and each
 * group's questions as numbered child rows with a delete icon. A tap on the icon calls
 * confirmDelete with that row's group and child positions; the base version hands them to the
 * NewTestActivity dialog, so the context must be that activity. Subclasses override only this step
 * to route to another screen, which is why mContext is protected.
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
import com.talsarel.teacher.modules.questiontest.NewTestActivity;

import java.util.List;

/**
 * 新建测验里已选的试题：三组（单选、多选、主观），子项是组里的题，点删除由 NewTestActivity 确认后移除。
 */
public class TestGroupAdapter extends BaseExpandableListAdapter {

	protected Context mContext;
	private List<MyTest> mGroups;

	public TestGroupAdapter(Context context, List<MyTest> groups) {
		mContext = context;
		mGroups = groups;
	}

	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<MyTest.QuestionList> questions = mGroups.get(groupPosition).getQuestionList();
		// A group with no question list counts as having 0 children, so getChild and getChildView,
		// which read the list without a check, are never reached for it.
		return questions == null ? 0 : questions.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mGroups.get(groupPosition).getQuestionList().get(childPosition);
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
		// The count comes from getChildrenCount: a group named 单选题 holding three questions reads
		// 单选题（3）, and one with a null list reads 单选题（0）.
		name.setText(mGroups.get(groupPosition).getName() + "（" + getChildrenCount(groupPosition) + "）");
		indicator.setImageResource(isExpanded ? R.drawable.list_indicator_bottom : R.drawable.list_indicator_right);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_test_group_child, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_name);
		ImageView delete = (ImageView) convertView.findViewById(R.id.iv_delete);
		name.setText((childPosition + 1) + ". " + mGroups.get(groupPosition).getQuestionList().get(childPosition).getName());
		// A new listener is set on each bind so that a recycled row deletes the question it now
		// shows, not the one it was first created for.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDelete(groupPosition, childPosition);
			}
		});
		return convertView;
	}

	/** asks the hosting screen to confirm removing the question */
	protected void confirmDelete(int groupPosition, int childPosition) {
		((NewTestActivity) mContext).showDialog("确定删除该题吗？", groupPosition, childPosition);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
