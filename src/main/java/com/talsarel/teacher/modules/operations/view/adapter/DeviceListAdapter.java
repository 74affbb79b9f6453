/*
 * Adapter for a caller-owned list of DeviceLocationData, showing per row a name, a place and a
 * power and class state. Rows are read from the list on each redraw, so changes appear after
 * notifyDataSetChanged.
 */
package com.talsarel.teacher.modules.operations.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.OperationData.DeviceLocationData;

import java.util.List;

/**
 * 教室设备列表: 设备名, 所在位置, 电源和上课状态. 列表由调用方持有, 改动后 notifyDataSetChanged.
 */
public class DeviceListAdapter extends BaseAdapter {

	private Context context;
	private List<DeviceLocationData> devices;

	public DeviceListAdapter(Context context, List<DeviceLocationData> devices) {
		this.context = context;
		this.devices = devices;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the row's layout params from
			// the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_operation_device, parent, false);
		}
		DeviceLocationData device = devices.get(position);
		// DEVICE_NAME wins when present; otherwise the generic getName() is shown.
		String name = device.getDEVICE_NAME() != null ? device.getDEVICE_NAME() : device.getName();
		((TextView) convertView.findViewById(R.id.tv_device_name)).setText(name);
		((TextView) convertView.findViewById(R.id.tv_device_place)).setText(device.getDORM_NAME() != null ? device.getDORM_NAME() : "");
		((TextView) convertView.findViewById(R.id.tv_device_state)).setText(("1".equals(device.getPowerStatus()) ? "已开机" : "已关机")
				+ ("1".equals(device.getClassStatus()) ? " · 上课中" : ""));
		return convertView;
	}
}
