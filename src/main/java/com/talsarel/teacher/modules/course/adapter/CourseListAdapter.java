/*
 * Lists courses with their name, address and classes, using the item_find_video layout whose text
 * ids are named for other fields. A tap hands the course to SchoolCourseActivity.getSocketInfo,
 * which decides what opens next.
 */
package com.talsarel.teacher.modules.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Course;
import com.talsarel.teacher.modules.homepage.SchoolCourseActivity;

import java.util.List;

/**
 * 考勤统计的课程列表：课程名、上课地点和班级。点一行由 SchoolCourseActivity 查当前课堂，
 * 正在上这门课就点名，否则看这门课的考勤记录。
 */
public class CourseListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Course> mCourses;
	/**
	 * Typed as the concrete activity because getSocketInfo is declared there.
	 */
	private SchoolCourseActivity mActivity;

	public CourseListAdapter(Context context, List<Course> courses, SchoolCourseActivity activity) {
		this.mContext = context;
		this.mCourses = courses;
		this.mActivity = activity;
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
			convertView = View.inflate(mContext, R.layout.item_find_video, null);
		}
		// Final so each row's listener passes its own course, even after the view is recycled and
		// rebound.
		final Course course = mCourses.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(course.getCourse_name());
		((TextView) convertView.findViewById(R.id.tv_teacher)).setText(course.getCourse_address());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(course.getClasses());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.getSocketInfo(course);
			}
		});
		return convertView;
	}
}
