/*
 * Asks for the video address of one classroom by roomId, read through a SocketInfoResponse built
 * for ClassroomVideoData.
 */
package com.talsarel.teacher.http.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.OperationData.ClassroomVideoData;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取教室的监控视频地址
 */
public class ClassroomVideoRequest extends BaseHttpRequest {

	public ClassroomVideoRequest(String roomId) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getClassroomVideo"
				+ "&roomId=" + roomId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		// Uses the nested ClassroomVideoData class from OperationData, not a list response.
		return new SocketInfoResponse(ClassroomVideoData.class);
	}
}
