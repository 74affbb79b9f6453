/*
 * Shows each attendance record as three texts: the date with its weekday, the lesson number with
 * begin and end time, and the arrived and expected counts. weekDay is package-visible and
 * CalendarTableAdapter also uses it, so both lists name weekdays the same way.
 */
package com.talsarel.teacher.modules.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Attendance;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.List;

/**
 * 课程的考勤记录：日期与星期、节次和上课时间、实到/应到人数。
 */
public class AttendanceAdapter extends BaseAdapter {

	/**
	 * Index 0 is empty so that a day number "1" to "7" indexes its name directly, with "7" giving
	 * 周日.
	 */
	private static final String[] WEEK_DAYS = { "", "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	private Context mContext;
	private List<Attendance> mAttendances;

	public AttendanceAdapter(Context context, List<Attendance> attendances) {
		this.mContext = context;
		this.mAttendances = attendances;
	}

	@Override
	public int getCount() {
		return mAttendances.size();
	}

	@Override
	public Object getItem(int position) {
		return mAttendances.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** "1".."7" 为周一到周日，其余原样显示 */
	static String weekDay(String day) {
		// The pattern accepts exactly one digit from 1 to 7, so parseInt cannot throw and the
		// index stays inside the array. Values such as "0", "8" or "12" are shown through
		// ToolUtil.getString instead.
		return day != null && day.matches("[1-7]") ? WEEK_DAYS[Integer.parseInt(day)] : ToolUtil.getString(day);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_attendance_record, null);
		}
		// For example, weekDay "3", jieciNum 2, times 08:00 and 09:40, and 28 of 30 arrived render
		// as "<date>  周三", "第2节  08:00-09:40" and "28/30".
		Attendance attendance = mAttendances.get(position);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(ToolUtil.getString(attendance.getDate()) + "  "
				+ weekDay(attendance.getWeekDay()));
		((TextView) convertView.findViewById(R.id.tv_time)).setText("第" + ToolUtil.getString(attendance.getJieciNum()) + "节  "
				+ ToolUtil.getString(attendance.getClassBeginTime()) + "-" + ToolUtil.getString(attendance.getClassEndTime()));
		((TextView) convertView.findViewById(R.id.tv_num)).setText(ToolUtil.getString(attendance.getRealArriveNum()) + "/"
				+ ToolUtil.getString(attendance.getShouldArriveNum()));
		return convertView;
	}
}
