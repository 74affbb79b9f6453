/*
 * Adapter that gives one row per BlackData entry, labelled with the device vendor name followed by
 * its sequence number. getCount and getView read the caller's list directly, so rows follow
 * whatever the list holds when the view redraws.
 */
package com.talsarel.teacher.modules.live.b;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.BlackData;

import java.util.List;

/**
 * 板书设备列表：每行一台设备（厂商名加序号），最后一行“课件”切回课件画面。
 */
public class BlackListAdapter extends BaseAdapter {
	private Context mContext;
	private List<BlackData> mList;

	public BlackListAdapter(Context context, List<BlackData> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_black_device, null);
		}
		BlackData data = mList.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.tv_name);
		// A null sequence adds nothing to the label: vendor "X" with sequ "2" shows "X2", and with
		// sequ null it shows "X".
		name.setText(data.getDEVICE_VENDER_NAME() + (data.getSEQU() == null ? "" : data.getSEQU()));
		return convertView;
	}
}
