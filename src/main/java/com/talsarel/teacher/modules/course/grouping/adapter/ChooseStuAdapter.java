/*
 * Shows a grouping's groups, each with one check box per student, and keeps the selection in each
 * student's is_selected flag rather than in the adapter. getGroupList collects the checked
 * students across all groups. Each check change writes the flag and then sets the activity's "已选"
 * count from that collection. notifyDataSetChanged sorts the groups by their natural order before
 * redrawing.
 */
package com.talsarel.teacher.modules.course.grouping.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.GroupAllStuData;
import com.talsarel.teacher.modules.course.grouping.ChooseStuActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 挑选学生: one row a group of the grouping (groupNo "0": the students in no group yet) with a check
 * box a student; each tap updates the screen's "已选" count.
 */
public class ChooseStuAdapter extends BaseAdapter {
	private ChooseStuActivity activity;
	private List<GroupAllStuData> groups;

	public ChooseStuAdapter(ChooseStuActivity activity, List<GroupAllStuData> groups) {
		this.activity = activity;
		// The list is held by reference, so sorting it also reorders the list the caller passed
		// in.
		this.groups = groups;
	}

	/** the students checked, in every group */
	public List<GroupAllStuData.GroupList> getGroupList() {
		List<GroupAllStuData.GroupList> selected = new ArrayList<GroupAllStuData.GroupList>();
		for (GroupAllStuData group : groups) {
			if (group.getGroupList() == null) continue;
			for (GroupAllStuData.GroupList student : group.getGroupList()) {
				if (student.isIs_selected()) selected.add(student);
			}
		}
		return selected;
	}

	@Override
	public void notifyDataSetChanged() {
		// Positions used by getItem and getView refer to the sorted order, so after the list
		// changes this call must run before positions are used again.
		Collections.sort(groups);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.adapter_choose_stu_item, null);
		}
		GroupAllStuData group = groups.get(position);
		((TextView) convertView.findViewById(R.id.tv_group_name)).setText("0".equals(group.getGroupNo()) ? "未分组" : "第" + group.getGroupNo() + "组");
		LinearLayout studentsLayout = (LinearLayout) convertView.findViewById(R.id.ll_students);
		// The old check boxes are removed because rows are recycled and rebuilt on every bind.
		studentsLayout.removeAllViews();
		if (group.getGroupList() != null) {
			for (final GroupAllStuData.GroupList student : group.getGroupList()) {
				CheckBox box = new CheckBox(activity);
				box.setText(student.getStuName());
				// The checked state is set before the listener is attached, so restoring it here
				// does not fire the listener or rewrite the count.
				box.setChecked(student.isIs_selected());
				box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						student.setIs_selected(isChecked);
						// The count covers every group, not just this row: 2 boxes checked here
						// and 3 in another group show "已选5人".
						activity.tv_already_people_num.setText("已选" + getGroupList().size() + "人");
					}
				});
				studentsLayout.addView(box);
			}
		}
		return convertView;
	}
}
