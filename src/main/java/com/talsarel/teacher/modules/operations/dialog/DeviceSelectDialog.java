/*
 * Dialog that lists device names in a single-choice list and preselects the first entry whose name
 * equals the given name. A tap stores its position and name, and OK runs the caller's listener
 * before dismissing, only once a position has been chosen. itemId is the position in the list
 * passed in, or -1 while nothing is selected.
 */
package com.talsarel.teacher.modules.operations.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.OperationData.DeviceLocationData;
import com.talsarel.teacher.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择设备: 按列表的顺序列出设备名 (最后一项可以是"其他"), 已选的名字先勾上. 确定时调用方取
 * getItemId() (在列表里的下标) 和 getDeviceName(), 然后对话框关闭.
 */
public class DeviceSelectDialog extends Dialog {

	private ArrayList<DeviceLocationData> devices;
	private String deviceName;
	/**
	 * Starts at -1, meaning no selection; OK refuses to proceed while it stays there.
	 */
	private int itemId = -1;
	private ListView listView;
	private View.OnClickListener okListener;

	public DeviceSelectDialog(Context context, int theme, ArrayList<DeviceLocationData> devices, String selectName) {
		super(context, theme);
		this.devices = devices;
		this.deviceName = selectName;
		setContentView(R.layout.dialog_device_select);
		listView = (ListView) findViewById(R.id.lv_device_select);
		List<String> names = new ArrayList<String>();
		// The loop has no break, so when several devices share the selected name the last one is
		// checked.
		for (int i = 0; i < devices.size(); i++) {
			names.add(devices.get(i).getDEVICE_NAME());
			// Null device names are listed but never matched against selectName.
			if (devices.get(i).getDEVICE_NAME() != null && devices.get(i).getDEVICE_NAME().equals(selectName)) {
				itemId = i;
			}
		}
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, names));
		// Preselection only happens when a match was found; otherwise no row starts checked.
		if (itemId >= 0) {
			listView.setItemChecked(itemId, true);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps update the result fields at once, so Cancel after a tap leaves the new
				// position and name in place.
				itemId = position;
				deviceName = DeviceSelectDialog.this.devices.get(position).getDEVICE_NAME();
			}
		});
		findViewById(R.id.b_device_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no selection a toast is shown and the dialog stays open.
				if (itemId < 0) {
					ToastUtils.showCustomTextToast(getContext(), "请选择设备");
					return;
				}
				if (okListener != null) {
					// The listener runs before dismiss, so it reads getItemId() and
					// getDeviceName() while the dialog is still showing.
					okListener.onClick(v);
				}
				dismiss();
			}
		});
		findViewById(R.id.b_device_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Must be set before OK is pressed; without it OK only closes the dialog.
	 */
	public void setOkButton(View.OnClickListener listener) {
		okListener = listener;
	}

	public int getItemId() {
		return itemId;
	}

	public String getDeviceName() {
		return deviceName;
	}
}
