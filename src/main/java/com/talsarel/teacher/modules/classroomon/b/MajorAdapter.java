/*
 * Grid adapter over Dict entries that keeps the current code here and compares it with each
 * entry's kmId whenever a cell is bound.
 */
package com.talsarel.teacher.modules.classroomon.b;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Dict;

import java.util.List;

/**
 * 专业（学科）格子：显示名称，kmId 等于当前专业的那格绿字。持有调用方的列表，列表填好后
 * notifyDataSetChanged 即可。
 */
public class MajorAdapter extends BaseAdapter {

	private Context mContext;
	private List<Dict> mMajors;
	private String mCurrentPriCode;

	public MajorAdapter(Context context, List<Dict> majors, String currentPriCode) {
		this.mContext = context;
		this.mMajors = majors;
		this.mCurrentPriCode = currentPriCode;
	}

	/**
	 * 换当前专业并重画
	 */
	public void setCurrentPriCode(String currentPriCode) {
		this.mCurrentPriCode = currentPriCode;
		// Rebinding every cell is what moves the green mark from the old entry to the new one.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMajors.size();
	}

	@Override
	public Object getItem(int position) {
		return mMajors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused; only a new one is inflated.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_search_major_item, null);
		}
		Dict major = mMajors.get(position);
		TextView tv_item = (TextView) convertView.findViewById(R.id.tv_item);
		tv_item.setText(major.getDictName());
		// A null kmId is never current. Example: with current code "5", the entry whose kmId is
		// "5" turns green and the rest grey.
		if (major.getKmId() != null && major.getKmId().equals(mCurrentPriCode)) {
			tv_item.setTextColor(mContext.getResources().getColor(R.color.text_color_green_45B035));
		} else {
			// Needed because a recycled cell keeps the color it was given before.
			tv_item.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
		}
		return convertView;
	}
}
