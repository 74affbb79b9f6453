/*
 * Operations tab listing rooms with their devices. Each room becomes a row whose title marks rooms
 * in class and whose text joins the device names; the summary gives the number of rooms.
 */
package com.talsarel.teacher.modules.operations.index;

import com.talsarel.teacher.entitys.DeviceInfo;
import com.talsarel.teacher.entitys.OperationData.DeviceData;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.modules.operations.OperationsRequest;
import com.talsarel.teacher.modules.operations.OperationsTabFragment;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 首页: 各教室和教室里的设备, 正在上课的教室标出来.
 */
public class IndexTabFragment extends OperationsTabFragment {

	@Override
	protected String title() {
		return "教室设备";
	}

	@Override
	protected OperationsRequest request() {
		// The list flag is true, so the reply is a ListResponse of DeviceData.
		return new OperationsRequest(DeviceData.class, true, "getOperationRooms");
	}

	@Override
	protected List<String[]> rows(BaseHttpResponse response) {
		List<String[]> rows = new ArrayList<String[]>();
		for (Object o : ((ListResponse<?>) response).list) {
			DeviceData room = (DeviceData) o;
			StringBuilder devices = new StringBuilder();
			if (room.getDeviceInfo() != null) {
				for (DeviceInfo device : room.getDeviceInfo()) {
					// The separator is added only before the second and later names, so devices A
					// and B give "A、B".
					devices.append(devices.length() > 0 ? "、" : "").append(device.getDevice_name());
				}
			}
			// Only an inClassFlag of exactly "1" adds "（上课中）"; a room with no devices, or a null
			// device list, shows "无设备".
			rows.add(new String[] { room.getName() + ("1".equals(room.getInClassFlag()) ? "（上课中）" : ""),
					devices.length() > 0 ? devices.toString() : "无设备" });
		}
		// The room count is rows.size(), computed after every room has been added.
		setSummary("共 " + rows.size() + " 间教室");
		return rows;
	}
}
