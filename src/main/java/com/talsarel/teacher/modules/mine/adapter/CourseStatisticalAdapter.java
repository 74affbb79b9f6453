/*
 * Binds each string of the statistics list to one row, reusing convertView so that a row is
 * inflated only when the list view has none to recycle. Every row's progress view is drawn with
 * the same four rate values.
 */
package com.talsarel.teacher.modules.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.modules.mine.view.CustomProgressView;

import java.util.List;

public class CourseStatisticalAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<String> mStatisticalList;
	private SchoolApplication mApplication;
	
	public CourseStatisticalAdapter(Context context,List<String> statisticalList) {
		mContext = context;
		mApplication = (SchoolApplication) mContext.getApplicationContext();
		mStatisticalList = statisticalList;
	}

	@Override
	public int getCount() {
		return mStatisticalList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the list entry, while getItemId returns the position.
		return mStatisticalList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_course_statistical, null);
		}
		TextView testTitleTextView = (TextView) convertView.findViewById(R.id.testTitleTextView);
		TextView testCountTextView = (TextView) convertView.findViewById(R.id.testCountTextView);
		CustomProgressView customProgressView = (CustomProgressView) convertView.findViewById(R.id.customProgressView);
		// The four values are fixed, so no row's bar depends on its list entry.
		customProgressView.setColorRate(50, 20, 20, 10);
		TextView statusTextView = (TextView) convertView.findViewById(R.id.statusTextView);
		
		return convertView;
	}

}
