/*
 * Three-level picker for a device location: buildings, then floors of the chosen building, then
 * rooms of the chosen floor. path holds the building and floor chosen so far, so its size is the
 * current level (0 to 2). load() asks for that level's entries under the last path element, and
 * show() replaces items and the adapter. A tap on a room returns the location text and the room id
 * as the result, while Back removes the last path element and reloads.
 */
package com.talsarel.teacher.modules.operations.repairs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.ClassRoom;
import com.talsarel.teacher.h.d0.ClassRoomsRequest;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 选择设备位置: 楼 -> 楼层 -> 教室, 选中教室后带回 "device_location" (楼 楼层 教室) 和 "device_id" (教室 id).
 * 返回键回到上一级.
 */
public class SelectDeviceActivity extends BaseActivity {

	private ListView listView;
	private TextView pathView;
	/**
	 * Entries currently on screen; taps index into it, so it must stay in step with the adapter
	 * set in show().
	 */
	private final List<ClassRoom> items = new ArrayList<ClassRoom>();
	// the chosen building and floor
	private final List<ClassRoom> path = new ArrayList<ClassRoom>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_device);
		TitleNavBarView titleBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleBar.setMessage("选择设备位置");
		// The title bar's cancel goes through onBackPressed, so it also steps up one level before
		// leaving.
		titleBar.setCancelButton("", -1, new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleBar.setOkButtonVisibility(View.INVISIBLE);
		pathView = (TextView) findViewById(R.id.tv_select_path);
		listView = (ListView) findViewById(R.id.lv_select_device);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ClassRoom item = items.get(position);
				// Below level 2 the tap descends: the item is pushed and the next level is loaded.
				if (path.size() < 2) {
					path.add(item);
					load();
				} else {
					Intent data = new Intent();
					// With path [building "A", floor "3"] and room "301", the location is "A 3
					// 301" and device_id is the room's id.
					data.putExtra("device_location", names() + " " + item.getName());
					data.putExtra("device_id", item.getId());
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		load();
	}

	/**
	 * Joins the names of the chosen building and floor with single spaces, giving "" for an empty
	 * path.
	 */
	private String names() {
		StringBuilder b = new StringBuilder();
		for (ClassRoom c : path) {
			b.append(b.length() > 0 ? " " : "").append(c.getName());
		}
		return b.toString();
	}

	private void load() {
		pathView.setText(path.isEmpty() ? "请选择教学楼" : names());
		// The level is captured so each reply can be matched against the depth that requested it.
		final int level = path.size();
		// The requested level is one-based: depth 0 asks for "1" with an empty parent id, depth 1
		// asks for "2" under the chosen building, and so on.
		ClassRoomsRequest request = new ClassRoomsRequest(schoolApplication.getCurrentUserId(), String.valueOf(level + 1),
				level == 0 ? "" : path.get(level - 1).getId());
		ClientSession.getInstance().asynGetResponse(request, new IResponseListener() {
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// A reply is dropped if the user has moved to another depth since the request was
				// sent.
				if (level == path.size()) {
					show(((ListResponse<ClassRoom>) response).items);
				}
			}
		}, new IErrorListener() {
			public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// Errors show an empty list, but only for the depth still on screen.
				if (level == path.size()) {
					show(new ArrayList<ClassRoom>());
				}
			}
		});
	}

	private void show(List<ClassRoom> list) {
		// items is refilled in place before the new adapter is set, so taps always match the names
		// shown.
		items.clear();
		items.addAll(list);
		List<String> names = new ArrayList<String>();
		for (ClassRoom c : items) {
			names.add(c.getName());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onBackPressed() {
		// Leaves the screen only from the top level; otherwise it pops one level and reloads.
		if (path.isEmpty()) {
			super.onBackPressed();
		} else {
			path.remove(path.size() - 1);
			load();
		}
	}
}
