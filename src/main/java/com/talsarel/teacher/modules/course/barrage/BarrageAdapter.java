/*
 * Shows barrage messages one per row, setting the sender's name, the text and the creation date
 * from the BarrageData at each position. The list is held by reference, so added messages appear
 * after the caller calls notifyDataSetChanged.
 */
package com.talsarel.teacher.modules.course.barrage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.BarrageData;

import java.util.List;

/**
 * 弹幕列表: one row a barrage, its sender, text and time.
 */
public class BarrageAdapter extends BaseAdapter {
	private Context context;
	private List<BarrageData> barrages;

	public BarrageAdapter(Context context, List<BarrageData> barrages) {
		this.context = context;
		this.barrages = barrages;
	}

	@Override
	public int getCount() {
		return barrages.size();
	}

	@Override
	public Object getItem(int position) {
		return barrages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_barrage_item, null);
		}
		// All three texts are set on every bind, so a recycled row carries nothing over from its
		// previous message.
		BarrageData barrage = barrages.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(barrage.getUserName());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(barrage.getContent());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(barrage.getCreateDate());
		return convertView;
	}
}
