/*
 * Fetches the environment devices of one classroom with a query-string request and decodes the
 * reply as a BaseListResponse of EnvironmentDevice items.
 */
package com.talsarel.teacher.protocol.operations;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.OperationData.EnvironmentDevice;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取教室的环境设备 (空调、灯光、窗帘)
 */
public class RoomDevicesRequest extends BaseHttpRequest {

	public RoomDevicesRequest(String roomId) {
		setMethod(1);
		// roomId is appended to the query string as given. There is no getPostParams override, so
		// no form pairs are sent.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getRoomDevices"
				+ "&roomId=" + roomId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<EnvironmentDevice>(EnvironmentDevice.class);
	}
}
