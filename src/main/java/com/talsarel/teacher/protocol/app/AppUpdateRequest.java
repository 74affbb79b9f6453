/*
 * Builds the auto-request flagged call to the fixed update-check address, using method code 1,
 * whose reply AppUpdateResponse turns into an AppUpdateInfo.
 */
package com.talsarel.teacher.protocol.app;

import com.talsarel.teacher.protocol.ProtocolDef;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取升级Http端口
 *
 */
public class AppUpdateRequest extends BaseHttpRequest {

	public AppUpdateRequest() {
		setMethod(1);
		setAutoRequest(true);
		setAbsoluteURI(ProtocolDef.URL_APPUPDATE);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new AppUpdateResponse();
	}



}
