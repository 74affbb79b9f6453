/*
 * Renders each teaching week as its week label plus one line per class day. Each line joins the
 * date, the weekday name from AttendanceAdapter.weekDay and the times.
 */
package com.talsarel.teacher.modules.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.CalendarTableData.WeekData;
import com.talsarel.teacher.entitys.CalendarTableData.WeekInfo;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.List;

/**
 * 教学日历：每周一行，周次下列出该周每次课的日期、星期和时间。
 */
public class CalendarTableAdapter extends BaseAdapter {

	private Context mContext;
	private List<WeekInfo> mWeeks;

	public CalendarTableAdapter(Context context, List<WeekInfo> weeks) {
		this.mContext = context;
		this.mWeeks = weeks;
	}

	@Override
	public int getCount() {
		// A null week list counts as no rows, and getItem and getView are only asked for positions
		// below this count.
		return mWeeks == null ? 0 : mWeeks.size();
	}

	@Override
	public Object getItem(int position) {
		return mWeeks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_calendar_table, null);
		}
		WeekInfo week = mWeeks.get(position);
		((TextView) convertView.findViewById(R.id.tv_week)).setText(ToolUtil.getString(week.getWeek()));
		StringBuilder days = new StringBuilder();
		// The null check sits in the loop condition, so a week without a day list gets empty text
		// rather than a crash.
		for (int i = 0; week.getWeekData() != null && i < week.getWeekData().size(); i++) {
			WeekData day = week.getWeekData().get(i);
			// A newline goes only before the second and later entries. Two days therefore give
			// "date  周一  times\ndate  周三  times" with no trailing break.
			days.append(i > 0 ? "\n" : "").append(ToolUtil.getString(day.getDateStr())).append("  ")
					.append(AttendanceAdapter.weekDay(day.getWeekDay())).append("  ").append(ToolUtil.getString(day.getTimes()));
		}
		((TextView) convertView.findViewById(R.id.tv_days)).setText(days);
		return convertView;
	}
}
