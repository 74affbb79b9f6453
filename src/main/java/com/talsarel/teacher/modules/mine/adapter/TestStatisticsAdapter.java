/*
 * Supplies one statistics row per string in the list, reusing convertView when the list view
 * passes one, so that a row layout is inflated only when none can be recycled.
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

import java.util.List;

public class TestStatisticsAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<String> mStatisticList;
	private SchoolApplication mApplication;
	
	public TestStatisticsAdapter(Context context,List<String> statisticList) {
		mContext = context;
		// The cast fails unless the application object is a SchoolApplication.
		mApplication = (SchoolApplication) context.getApplicationContext();
		mStatisticList = statisticList;
	}

	@Override
	public int getCount() {
		return mStatisticList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the list entry, while getItemId returns the position.
		return mStatisticList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_test_statistics, null);
		}
		// Each lookup returns null if its id is absent from the row layout.
		TextView classNameTextView = (TextView) convertView.findViewById(R.id.classNameTextview);
		TextView dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
		TextView rightRateTextView = (TextView) convertView.findViewById(R.id.rightRateTextView);
		TextView completeTextView = (TextView) convertView.findViewById(R.id.completeTextView);
		TextView rightTextView = (TextView) convertView.findViewById(R.id.rightTextView);
		TextView errorTextView = (TextView) convertView.findViewById(R.id.errorTextView);
		
		return convertView;
	}

}
