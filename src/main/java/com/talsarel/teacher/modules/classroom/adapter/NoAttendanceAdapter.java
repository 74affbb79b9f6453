/*
 * Adapter listing the students who have not signed in. Each row loads the avatar through Universal
 * Image Loader with the display options held by SchoolApplication, and shows the name above the
 * student number and class.
 */
package com.talsarel.teacher.modules.classroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.ArrayList;

/**
 * 未签到的学生：头像、姓名、学号和班级。
 */
public class NoAttendanceAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Student> mStudents;
	private SchoolApplication mApplication;

	public NoAttendanceAdapter(Context context, ArrayList<Student> students) {
		this.mContext = context;
		this.mStudents = students;
		// The application context is cast to SchoolApplication once, so the shared image options
		// are read per row without another cast.
		this.mApplication = (SchoolApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return mStudents.size();
	}

	@Override
	public Object getItem(int position) {
		return mStudents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_no_attendance_item, null);
		}
		Student student = mStudents.get(position);
		ImageView headImageView = (ImageView) convertView.findViewById(R.id.headImageView);
		// The image loader fills the view asynchronously. Number and class are joined by two
		// spaces, so "2019001" and "Class 3" give "2019001  Class 3".
		ImageLoader.getInstance().displayImage(student.getStuPicUrl(), headImageView, mApplication.mDisplayImageOptions);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(ToolUtil.getString(student.getStuName()));
		((TextView) convertView.findViewById(R.id.tv_num)).setText(ToolUtil.getString(student.getStuNum()) + "  "
				+ ToolUtil.getString(student.getClassName()));
		return convertView;
	}
}
