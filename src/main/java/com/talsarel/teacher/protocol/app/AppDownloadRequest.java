/*
 * Request that fetches any absolute URL given by the caller, using method code 1, and hands the
 * reply to AppDownloadResponse.
 */
package com.talsarel.teacher.protocol.app;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class AppDownloadRequest extends BaseHttpRequest {

	public AppDownloadRequest(String url) {
		setAbsoluteURI(url);
		setMethod(1);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new AppDownloadResponse();
	}



}
