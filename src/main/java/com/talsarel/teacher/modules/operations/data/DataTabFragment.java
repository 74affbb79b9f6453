/*
 * Operations tab for maintenance statistics. It fetches a single MaintenanceIndexData, writes the
 * totals into the summary line and adds one row per device type.
 */
package com.talsarel.teacher.modules.operations.data;

import com.talsarel.teacher.entitys.OperationData.MainTenanceIndexDeviceInfo;
import com.talsarel.teacher.entitys.OperationData.MainTenanceIndexPoliceInfo;
import com.talsarel.teacher.entitys.OperationData.MaintenanceIndexData;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.modules.operations.OperationsRequest;
import com.talsarel.teacher.modules.operations.OperationsTabFragment;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 运维数据: 设备总数, 教室使用, 报修处理的汇总, 以及每类设备的在线和离线数.
 */
public class DataTabFragment extends OperationsTabFragment {

	@Override
	protected String title() {
		return "运维数据";
	}

	@Override
	protected OperationsRequest request() {
		// The list flag is false, so the reply is a SocketInfoResponse holding one object.
		return new OperationsRequest(MaintenanceIndexData.class, false, "getMaintenanceIndex");
	}

	@Override
	protected List<String[]> rows(BaseHttpResponse response) {
		List<String[]> rows = new ArrayList<String[]>();
		MaintenanceIndexData data = (MaintenanceIndexData) ((SocketInfoResponse<?>) response).data;
		// Without data the tab shows the empty view and the summary line is never set.
		if (data == null) {
			return rows;
		}
		// The first summary line holds the total device count, rooms in use and room usage, each
		// passed through text() so nulls print as empty.
		String summary = "设备总数 " + text(data.getTotalCount()) + "，使用中教室 " + text(data.getInUseRoomCount()) + "，教室使用率 "
				+ text(data.getRoomUsage());
		MainTenanceIndexPoliceInfo police = data.getPoliceInfo();
		if (police != null) {
			// The repair counts go on a second line only when police info is present; they are
			// concatenated directly, so a null count prints as "null".
			summary += "\n报修：待处理 " + police.getPending() + "，进行中 " + police.getInProcessing() + "，已完结 " + police.getFinish();
		}
		setSummary(summary);
		// A null device list leaves only the summary and an empty list.
		if (data.getDeviceInfo() != null) {
			for (MainTenanceIndexDeviceInfo info : data.getDeviceInfo()) {
				rows.add(new String[] { info.getAssetType(), "在线 " + info.getTotalCount() + "，离线 " + info.getOfflineCount() + "，使用率 "
						+ text(info.getDeviceUsage()) });
			}
		}
		return rows;
	}
}
