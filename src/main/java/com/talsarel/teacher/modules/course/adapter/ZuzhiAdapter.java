/*
 * Lists courses, showing each one's logo through Glide and its name, school and teacher from
 * LoveCourseZuzhiInfo. setData replaces the held list and redraws, and rows are read from
 * whichever list is currently held.
 */
package com.talsarel.teacher.modules.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.LoveCourseZuzhiInfo;

import java.util.List;

/**
 * 爱课程的课程列表: logo, name, school and teacher of each course.
 */
public class ZuzhiAdapter extends BaseAdapter {
	private Context context;
	private List<LoveCourseZuzhiInfo> courses;

	public ZuzhiAdapter(Context context, List<LoveCourseZuzhiInfo> courses) {
		this.context = context;
		this.courses = courses;
	}

	/**
	 * Replaces the list by reference rather than copying into it, so the previous list is no
	 * longer read after this call.
	 */
	public void setData(List<LoveCourseZuzhiInfo> courses) {
		this.courses = courses;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_zuzhi_course, null);
		}
		LoveCourseZuzhiInfo course = courses.get(position);
		// The iv_head drawable shows until the logo loads, and a new load into a recycled
		// ImageView replaces the earlier one.
		Glide.with(context).load(course.getCourseLogo()).placeholder(R.drawable.iv_head).into((ImageView) convertView.findViewById(R.id.iv_logo));
		((TextView) convertView.findViewById(R.id.tv_course_name)).setText(course.getCourseName());
		((TextView) convertView.findViewById(R.id.tv_course_school)).setText(course.getCourseSchool());
		((TextView) convertView.findViewById(R.id.tv_course_teacher)).setText(course.getCourseTeacher());
		return convertView;
	}
}
