/*
 * Feeds a dropdown with plain strings from the caller's list, one text per row.
 */
package com.talsarel.teacher.modules.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;

import java.util.List;

/**
 * 下拉框里的选项，一行一个名字（开课周期、学年）。
 */
public class CourseDateAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mNames;

	public CourseDateAdapter(Context context, List<String> names) {
		this.mContext = context;
		this.mNames = names;
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list gives a dropdown with no options.
		return mNames.size();
	}

	@Override
	public Object getItem(int position) {
		return mNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row only has its text replaced, because the row holds no other per-item
			// state.
			convertView = View.inflate(mContext, R.layout.item_course_date, null);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(mNames.get(position));
		return convertView;
	}
}
