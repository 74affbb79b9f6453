/*
 * Shows each group of a grouping as a row with its number, student count and the students' names
 * joined by "、". When a group has no names, the row shows a prompt to pick students instead.
 */
package com.talsarel.teacher.modules.course.grouping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.GroupStudentData;

import java.util.List;

/**
 * 分组结果: one row a group, with its number of students and their names.
 */
public class GroupAdapter extends BaseAdapter {
	private Context context;
	private List<GroupStudentData> groups;

	public GroupAdapter(Context context, List<GroupStudentData> groups) {
		this.context = context;
		this.groups = groups;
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
			convertView = View.inflate(context, R.layout.adapter_group_item, null);
		}
		GroupStudentData group = groups.get(position);
		// The count shown comes from getStuNum, not from the length of the name list.
		StringBuilder names = new StringBuilder();
		// A null or empty student list leaves the names empty, and the row then shows "点击挑选学生".
		if (group.getStuList() != null) {
			for (GroupStudentData.StuList student : group.getStuList()) {
				// The separator goes before every name except the first, so three names give
				// "A、B、C".
				names.append(names.length() > 0 ? "、" : "").append(student.getName());
			}
		}
		((TextView) convertView.findViewById(R.id.tv_group_name)).setText("第" + group.getGroupNo() + "组");
		((TextView) convertView.findViewById(R.id.tv_stu_num)).setText(group.getStuNum() + "人");
		((TextView) convertView.findViewById(R.id.tv_stu_names)).setText(names.length() > 0 ? names : "点击挑选学生");
		return convertView;
	}
}
