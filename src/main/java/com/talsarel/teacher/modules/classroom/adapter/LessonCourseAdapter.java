/*
 * Backs a list of lesson entries where each row shows the entry's lessonWhich text and hides the
 * date view. The selected entry is drawn in green with a visible bar. Row width is fixed at
 * construction from the screen bounds, and setData swaps the backing list without refreshing it.
 */
package com.talsarel.teacher.modules.classroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.LessonCourseIndex;
import com.talsarel.teacher.utils.ScreenUtils;

import java.util.ArrayList;

public class LessonCourseAdapter extends BaseAdapter {
	private ArrayList<LessonCourseIndex> courseList = new ArrayList<LessonCourseIndex>();
	private int mBounds = 0;
	private Context mContext;

	public LessonCourseAdapter(Context context, ArrayList<LessonCourseIndex> courseList) {
		this.mContext = context;
		this.courseList = courseList;
		int[] bounds = ScreenUtils.getScreenBounds(mContext);
		// This is integer division of the first value from getScreenBounds, so a value of 1080
		// gives rows 216 pixels wide.
		this.mBounds = bounds[0] / 5;
	}

	/**
	 * This only replaces the reference, so the caller must call notifyDataSetChanged for the list
	 * to redraw.
	 */
	public void setData(ArrayList<LessonCourseIndex> courseList) {
		this.courseList = courseList;
	}

	@Override
	public int getCount() {
		return courseList.size();
	}

	@Override
	public Object getItem(int position) {
		return courseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled rows are reused as they are, so every piece of view state below is set on each
		// call, in both branches of the selection check.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_day_item, null);
		}

		LessonCourseIndex course = courseList.get(position);

		TextView week = (TextView) convertView.findViewById(R.id.week);
		TextView date = (TextView) convertView.findViewById(R.id.date);
		View bar = convertView.findViewById(R.id.bar);

		week.setText(course.lessonWhich);

		date.setVisibility(View.GONE);

		if (course.selected) {
			week.setTextColor(mContext.getResources().getColor(R.color.text_color_green_45B035));
			bar.setVisibility(View.VISIBLE);
		} else {
			week.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
			bar.setVisibility(View.INVISIBLE);
		}

		convertView.setLayoutParams(new LinearLayout.LayoutParams(mBounds, LinearLayout.LayoutParams.WRAP_CONTENT));

		return convertView;
	}

}
