/*
 * Lists a course's past groupings, one row each with its name, creation date and a summary of
 * groups and students. For example, 4 groups of 32 students shows "共4组，32人". Rows are recycled,
 * and every text is rewritten on each bind.
 */
package com.talsarel.teacher.modules.course.grouping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.CourseGroupData;

import java.util.List;

/**
 * 分组记录: one row a grouping of the course, with its name, date, number of groups and students.
 */
public class GroupRecordAdapter extends BaseAdapter {
	private Context context;
	private List<CourseGroupData> records;

	public GroupRecordAdapter(Context context, List<CourseGroupData> records) {
		this.context = context;
		// The list is held by reference, so changes made to it show after notifyDataSetChanged.
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_group_record_item, null);
		}
		CourseGroupData record = records.get(position);
		((TextView) convertView.findViewById(R.id.tv_group_name)).setText(record.getGroupName());
		((TextView) convertView.findViewById(R.id.tv_create_date)).setText(record.getCreateDate());
		((TextView) convertView.findViewById(R.id.tv_stu_num)).setText("共" + record.getGroupNum() + "组，" + record.getStuNum() + "人");
		return convertView;
	}
}
