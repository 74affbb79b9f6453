/*
 * Request for the blackboard devices of one timetable entry, answered with a list parsed into
 * BlackData items.
 */
package com.talsarel.teacher.modules.live.c;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.BlackData;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取直播课的黑板设备
 */
public class BlackDeviceRequest extends BaseHttpRequest {

	public BlackDeviceRequest(String timeTableId) {
		setMethod(1);
		// The timetable id is appended to the query string exactly as passed in.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getBlackDevices"
				+ "&timeTableId=" + timeTableId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		// The reply is parsed as a list of BlackData, the same type BlackListAdapter renders.
		return new ListResponse<BlackData>(BlackData.class);
	}
}
