/*
 * Shows subject categories as selectable cells, each with a name cut to 12 characters and a check
 * icon visible only when the subject's selected flag is set. Every cell is given a fixed width,
 * computed once at construction as half the first value from ScreenUtils.getScreenBounds.
 * Selection is read from each item's selected field at bind time, so changed flags show up after
 * setData or the next redraw.
 */
package com.talsarel.teacher.modules.classroomon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.SubjectDict;
import com.talsarel.teacher.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程分类选择 （校本资源）
 */
public class SchoolResourceClassAdapter extends BaseAdapter {

	private Context mContext;

	private List<SubjectDict.SubSubject> subjects = new ArrayList<SubjectDict.SubSubject>();

	/**
	 * Cell width in pixels, applied to every row's layout params in getView.
	 */
	private int mBounds = 0;

	public SchoolResourceClassAdapter(Context mContext, List<SubjectDict.SubSubject> subDicts) {
		this.mContext = mContext;
		this.subjects = subDicts;
		int[] screenBounds = ScreenUtils.getScreenBounds(mContext);
		mBounds = screenBounds[0] / 2;
	}

	/**
	 * Unlike the resource adapters, this replaces the list every time, even when one is already
	 * held.
	 */
	public void setData(List<SubjectDict.SubSubject> subDicts) {
		this.subjects = subDicts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return subjects.size();
	}

	@Override
	public Object getItem(int position) {
		return subjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubjectDict.SubSubject subject = subjects.get(position);

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_school_resource_class, null);
		}

		// No holder is kept, so both child views are looked up again on each bind.
		TextView tView = (TextView) convertView.findViewById(R.id.tv_item);
		ImageView iView = (ImageView) convertView.findViewById(R.id.iv_item);

		// An empty or null name clears the label.
		if (!TextUtils.isEmpty(subject.getSubName())) {
			// Longer names are cut, e.g. a 15-character name shows its first 12 characters
			// followed by "..".
			if (subject.getSubName().length() <= 12) {
				tView.setText(subject.getSubName());
			} else {
				tView.setText(subject.getSubName().substring(0, 12) + "..");
			}
		} else {
			tView.setText("");
		}

		// Both color and icon visibility are set in each branch so a recycled cell never keeps the
		// previous item's state; INVISIBLE keeps the icon's space reserved.
		if (subject.selected) {
			tView.setTextColor(mContext.getResources().getColor(R.color.text_color_green_45B035));
			iView.setVisibility(View.VISIBLE);
		} else {
			tView.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
			iView.setVisibility(View.INVISIBLE);
		}

		// Layout params are set on every bind so recycled cells also keep the fixed half-width.
		convertView.setLayoutParams(new LinearLayout.LayoutParams(mBounds, LinearLayout.LayoutParams.WRAP_CONTENT));

		return convertView;
	}

}
