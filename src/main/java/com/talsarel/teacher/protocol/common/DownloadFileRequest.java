/*
 * Requests any URL and reads the whole body into memory through a DownloadFileResponse.
 */
package com.talsarel.teacher.protocol.common;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class DownloadFileRequest extends BaseHttpRequest {

	public DownloadFileRequest(String url) {
		setAbsoluteURI(url);
		setMethod(1);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new DownloadFileResponse();
	}

}
