/*
 * Describes the HTTP call listing a classroom's control devices; createResponse makes the
 * framework parse the reply into a ListResponse of DeviceInfo, the type whose name, ip, id and mac
 * DiscussionFragmentOne puts into its broadcasts.
 */
package com.talsarel.teacher.modules.control.h;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.DeviceInfo;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取教室的中控设备
 */
public class ClassRoomDevicesRequest extends BaseHttpRequest {

	public ClassRoomDevicesRequest(String classRoomId) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getClassRoomDevices"
				+ "&classRoomId=" + classRoomId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<DeviceInfo>(DeviceInfo.class);
	}
}
