/*
 * Fills an attendance grid with one cell per student. The photo goes through the shared
 * ImageLoader with the application's display options, the name goes through ToolUtil.getString,
 * and the sign status sets both the tag's visibility and the cell colour.
 */
package com.talsarel.teacher.modules.course.adapter;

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

import java.util.List;

/**
 * 课程考勤的学生格子：头像、姓名，签到过的绿底并带标记，没签到过的灰底。
 */
public class StudentAttendanceAdapter extends BaseAdapter {

	private Context mContext;
	private List<Student> mStudents;
	private SchoolApplication mApplication;

	public StudentAttendanceAdapter(Context context, List<Student> students) {
		this.mContext = context;
		this.mStudents = students;
		// The cast needs the application object to be a SchoolApplication, which supplies the
		// display options used for every photo.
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
			convertView = View.inflate(mContext, R.layout.adapter_attendance_item, null);
		}
		Student student = mStudents.get(position);
		ImageView headImageView = (ImageView) convertView.findViewById(R.id.headImageView);
		ImageLoader.getInstance().displayImage(student.getStuPicUrl(), headImageView, mApplication.mDisplayImageOptions);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(ToolUtil.getString(student.getStuName()));
		// Only a status of exactly 1 counts as signed, and any other value such as 0 gives a grey
		// cell with no tag. Both the tag and the colour are set on every bind, so a recycled cell
		// never keeps the previous student's state.
		boolean signed = student.getSignStatus() == 1;
		convertView.findViewById(R.id.iv_tag).setVisibility(signed ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.rl_item).setBackgroundColor(mContext.getResources().getColor(
				signed ? R.color.green_78D26A : R.color.grey_DCDDDD));
		return convertView;
	}
}
