/*
 * Shows the discussion groups in a list and turns button and list clicks into command broadcasts.
 * onCreateView reads the group list and the teacher device address from the arguments, checks that
 * address's reachability on a background thread and fills the list; each later send attaches the
 * current result of that check. layout, bindButtons, onGroupClick and send are the hooks
 * DiscussionFragmentTwo overrides or reuses.
 */
package com.talsarel.teacher.modules.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.DeviceInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * 普通研讨: 列出各组的设备 ("group_list"). 按钮和点组都发 "JYD_YANTAO" 广播给 ControlActivity,
 * 由它把命令发给设备: 10001 各组看教师画面, 10002 各组看自己的画面, 10003 点中的组上大屏.
 * 广播要求和 ControlActivity 注册时同一个权限. "ping": 教师功能机 ("teacher_gn_ip") 在局域网里能直连时走 UDP, 否则走服务器.
 */
public class DiscussionFragmentOne extends Fragment implements View.OnClickListener {

	protected List<DeviceInfo> groups = new ArrayList<DeviceInfo>();
	/**
	 * Volatile because the check thread writes it while the UI thread reads it in send; it stays
	 * false until the check ends, so early sends carry false.
	 */
	protected volatile boolean ping;
	protected TextView stateView;

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(layout(), container, false);
		Bundle args = getArguments();
		if (args != null && args.getSerializable("group_list") != null) {
			// The list from the arguments replaces the empty default; without it the list view
			// stays empty.
			groups = (List<DeviceInfo>) args.getSerializable("group_list");
		}
		final String gnIp = args == null ? null : args.getString("teacher_gn_ip");
		new Thread() {
			public void run() {
				try {
					// A null address, a 500 ms timeout or any lookup error all give false.
					ping = gnIp != null && InetAddress.getByName(gnIp).isReachable(500);
				} catch (Exception e) {
					ping = false;
				}
			}
		}.start();
		stateView = (TextView) view.findViewById(R.id.tv_discussion_state);
		List<String> names = new ArrayList<String>();
		// Names are added in group order, so a clicked position indexes straight into groups.
		for (DeviceInfo group : groups) {
			names.add(group.getDevice_name());
		}
		ListView listView = (ListView) view.findViewById(R.id.lv_discussion_groups);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				onGroupClick(groups.get(position));
			}
		});
		bindButtons(view);
		return view;
	}

	protected int layout() {
		return R.layout.fragment_discussion_one;
	}

	protected void bindButtons(View view) {
		view.findViewById(R.id.b_discussion_teacher).setOnClickListener(this);
		view.findViewById(R.id.b_discussion_groups).setOnClickListener(this);
	}

	protected void onGroupClick(DeviceInfo group) {
		send("10003", group);
		stateView.setText(group.getDevice_name() + " 上大屏");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_discussion_teacher:
			send("10001", null);
			stateView.setText("各组观看教师画面");
			break;
		case R.id.b_discussion_groups:
			send("10002", null);
			stateView.setText("各组分组研讨");
			break;
		}
	}

	/** 发给 ControlActivity 的命令; group 为空时不带设备 */
	protected void send(String command, DeviceInfo group) {
		Intent intent = new Intent("JYD_YANTAO");
		intent.putExtra("JYD", command);
		intent.putExtra("ping", ping);
		if (group != null) {
			intent.putExtra("currentIp", group.getDevice_ip());
			// id and currentId both carry the device id.
			intent.putExtra("id", group.getDevice_id());
			intent.putExtra("currentId", group.getDevice_id());
			intent.putExtra("currentMAC", group.getDevice_mac());
		}
		// Only receivers holding this permission get the broadcast.
		getActivity().sendBroadcast(intent, "com.talsarel.teacher.permission.Broadcast");
	}
}
