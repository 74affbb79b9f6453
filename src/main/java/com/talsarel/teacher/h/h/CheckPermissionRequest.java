/*
 * Builds a query by uuid for the live class permission and reads the reply as a StatusResponse
 * rather than a typed list.
 */
package com.talsarel.teacher.h.h;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 查询直播的线上上课权限 (reply keys changStatus, changType)
 */
public class CheckPermissionRequest extends BaseHttpRequest {

	public CheckPermissionRequest(String uuid) {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=checkLivePermission"
				+ "&uuid=" + uuid);
	}

	@Override
	public BaseHttpResponse createResponse() {
		// No item class is given here, unlike the list requests.
		return new StatusResponse();
	}
}
