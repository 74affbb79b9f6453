/*
 * Loads one test by exam id for a user, read through a SocketInfoResponse built for MyTest, so a
 * saved test can be opened again.
 */
package com.talsarel.teacher.http.questiontest;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.MyTest;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取试卷 (编辑测验)
 */
public class GetTestRequest extends BaseHttpRequest {

	public GetTestRequest(String userId, String examId) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getTest"
				+ "&userId=" + userId + "&examId=" + examId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		// The reply is tied to MyTest, the same class ClassRoomTestRequest uses for its list.
		return new SocketInfoResponse(MyTest.class);
	}
}
