/*
 * Asks which live type a classroom uses. The room code goes into the query string, and the reply
 * is a LiveSessionResponse, a status reply whose data field carries the type.
 */
package com.talsarel.teacher.http.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.LiveSessionResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 查询教室的直播类型 (reply key data)
 */
public class LiveSessionRequest extends BaseHttpRequest {

	public LiveSessionRequest(String classRoomCode) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getLiveSession"
				+ "&classRoomCode=" + classRoomCode);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new LiveSessionResponse();
	}
}
