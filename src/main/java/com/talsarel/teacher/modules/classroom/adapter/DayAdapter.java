/*
 * Feeds a list of Day entries to an AdapterView, one cell per entry showing weekday and date text,
 * with each cell's width set to a fifth of a screen dimension. Each cell's look comes from its
 * Day's selected flag: selected cells turn green and show the bar, while the others turn grey and
 * hide the bar but keep its space. The list is held by reference, so changes to it reach the view
 * only after notifyDataSetChanged.
 */
package com.talsarel.teacher.modules.classroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Day;
import com.talsarel.teacher.utils.ScreenUtils;

import java.util.ArrayList;

public class DayAdapter extends BaseAdapter {
	private ArrayList<Day> dayList = new ArrayList<Day>();
	private Context mContext;
	private int mBounds = 0;
	
	public DayAdapter(Context context,ArrayList<Day> dayList) {
		this.mContext = context;
		this.dayList = dayList;
		int[] screenBounds = ScreenUtils.getScreenBounds(mContext);
		// Cell width is the first value from ScreenUtils.getScreenBounds divided by 5 with integer
		// division, so 1080 gives 216 and five cells fill that span.
		mBounds = screenBounds[0] / 5;
	}
	/**
	 * Only swaps the list reference; rows redraw from it once notifyDataSetChanged is next called.
	 */
	public void setData(ArrayList<Day> dayList) {
		this.dayList = dayList;
	}
	@Override
	public int getCount() {
		return dayList.size();
	}

	@Override
	public Object getItem(int position) {
		return dayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_day_item, null);
		}
		
		Day day = dayList.get(position);
		
		TextView week = (TextView) convertView.findViewById(R.id.week);
		TextView date = (TextView) convertView.findViewById(R.id.date);
		View bar = convertView.findViewById(R.id.bar);
		
		week.setText(day.day);
		date.setText(day.dateWithoutYear);
		
		if (day.selected) {
			week.setTextColor(mContext.getResources().getColor(R.color.text_color_green_45B035));
			date.setTextColor(mContext.getResources().getColor(R.color.text_color_green_45B035));
			bar.setVisibility(View.VISIBLE);
		} else {
			week.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
			date.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
			bar.setVisibility(View.INVISIBLE);
		}
		
		// This runs after the weekday text is set, so the item at position 14 always shows this
		// fixed label, whatever its Day holds.
		if (position == 14) {
			week.setText("今天");
		}
		
		convertView.setLayoutParams(new LinearLayout.LayoutParams(mBounds, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		return convertView;
	}

}
