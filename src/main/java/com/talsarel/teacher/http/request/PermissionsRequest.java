/*
 * Asks for the operations permissions. The URL carries no user or other parameter, and
 * SocketInfoResponse maps the reply's single result object to PermissionsData.
 */
package com.talsarel.teacher.http.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.OperationData.PermissionsData;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取运维权限
 */
public class PermissionsRequest extends BaseHttpRequest {

	public PermissionsRequest() {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getPermissions");
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new SocketInfoResponse(PermissionsData.class);
	}
}
