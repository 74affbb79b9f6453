/*
 * Lists the devices in one classroom that have a given status, both in the query, as a list of
 * DeviceLocationData.
 */
package com.talsarel.teacher.http.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.OperationData.DeviceLocationData;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取教室中某状态的设备 (运维)
 */
public class DeviceListRequest2 extends BaseHttpRequest {

	public DeviceListRequest2(String deviceStatus, String classroomId) {
		setMethod(1);
		// Status comes before the classroom id in the query; both are strings appended as given.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getRoomDeviceList"
				+ "&deviceStatus=" + deviceStatus + "&classroomId=" + classroomId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<DeviceLocationData>(DeviceLocationData.class);
	}
}
