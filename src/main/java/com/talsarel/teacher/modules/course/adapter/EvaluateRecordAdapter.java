/*
 * Shows one row per evaluated class: the teaching date with its weekday, the begin and end time,
 * and how many students were evaluated. It uses the adapter_course_item layout, which is also
 * shared with the lesson and exam lists.
 */
package com.talsarel.teacher.modules.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.EvaluateRecord;

import java.util.List;

/**
 * 评价记录：每节课一行，上课日期与星期、节次时间、已评价的学生人数
 */
public class EvaluateRecordAdapter extends BaseAdapter {

	/**
	 * Same table as in AttendanceAdapter: index 0 is empty so that "1" to "7" index their names
	 * directly.
	 */
	private static final String[] WEEK_DAYS = { "", "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	private Context mContext;
	private List<EvaluateRecord> mRecords;

	public EvaluateRecordAdapter(Context context, List<EvaluateRecord> records) {
		mContext = context;
		mRecords = records;
	}

	@Override
	public int getCount() {
		return mRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_course_item, null);
		}
		EvaluateRecord record = mRecords.get(position);
		// For example, weekDay "2" and stuNum 25 give the title "<teachTime> 周二" and the state
		// "已评价25人". Unlike AttendanceAdapter.weekDay, an unmatched value shows no weekday at all.
		String weekDay = record.getWeekDay();
		// weekDay is "1".."7" (Monday first); any other value is left out
		String week = weekDay != null && weekDay.matches("[1-7]") ? WEEK_DAYS[Integer.parseInt(weekDay)] : "";
		((TextView) convertView.findViewById(R.id.tv_title)).setText(record.getTeachTime() + " " + week);
		((TextView) convertView.findViewById(R.id.tv_info)).setText(record.getClassBeginTime() + "-" + record.getClassEndTime());
		((TextView) convertView.findViewById(R.id.tv_state)).setText("已评价" + record.getStuNum() + "人");
		return convertView;
	}
}
