/*
 * Requests the platform's name for a given type and hands back a StatusResponse, from which
 * callers read the name.
 */
package com.talsarel.teacher.h.n;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取平台名称 (reply key content)
 */
public class QxktNameRequest extends BaseHttpRequest {

	public QxktNameRequest(String type) {
		setMethod(1);
		// type is appended as given; the URI is fixed at construction.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getPlatformName"
				+ "&type=" + type);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
