/*
 * Asks the server for its current time on behalf of a user, returning a StatusResponse instead of
 * a typed list.
 */
package com.talsarel.teacher.h.n;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取服务器时间 (reply key time, ms)
 */
public class SyncTimeRequest extends BaseHttpRequest {

	public SyncTimeRequest(String userId) {
		setMethod(1);
		// The URI is fixed when the object is built, so each sync needs a new instance.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getServerTime"
				+ "&userId=" + userId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
