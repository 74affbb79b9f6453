/*
 * Asks whether one user has signed in to one class session: the session id and user id go in the
 * query string under method code 1, and the answer is read as a status response.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 查询是否已签到 (reply key data)
 */
public class SignInStatusRequest extends BaseHttpRequest {

	public SignInStatusRequest(String courseSchedId, String userId) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getSignInStatus"
				+ "&courseSchedId=" + courseSchedId + "&userId=" + userId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
