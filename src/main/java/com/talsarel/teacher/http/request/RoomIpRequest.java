/*
 * Looks up a room's central-control address and port. The room id goes unencoded into the query
 * string, and SocketInfoResponse maps the reply's result object to ClassRoomIpData.
 */
package com.talsarel.teacher.http.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.OperationData.ClassRoomIpData;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取教室中控的地址和端口
 */
public class RoomIpRequest extends BaseHttpRequest {

	public RoomIpRequest(String roomId) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getRoomIp"
				+ "&roomId=" + roomId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new SocketInfoResponse(ClassRoomIpData.class);
	}
}
