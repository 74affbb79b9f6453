/*
 * Lists online courses with the course name, the lead teacher and the begin and end dates joined
 * by " ~ ".
 */
package com.talsarel.teacher.modules.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.NetCourse;

import java.util.List;

/**
 * 网络课程列表：课程名、主讲教师和起止日期。
 */
public class NetCourseAdapter extends BaseAdapter {
	private Context mContext;
	private List<NetCourse> mCourses;

	public NetCourseAdapter(Context context, List<NetCourse> courses) {
		this.mContext = context;
		this.mCourses = courses;
	}

	@Override
	public int getCount() {
		return mCourses.size();
	}

	@Override
	public Object getItem(int position) {
		return mCourses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// This layout is shared with CourseListAdapter; here its teacher and time ids hold the
			// teacher and the date range.
			convertView = View.inflate(mContext, R.layout.item_find_video, null);
		}
		// The list must not be null, because getCount and this lookup read it directly.
		NetCourse course = mCourses.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(course.getCourse_name());
		((TextView) convertView.findViewById(R.id.tv_teacher)).setText(course.getTeacher_name());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(course.getBegin_date() + " ~ " + course.getEnd_date());
		return convertView;
	}
}
