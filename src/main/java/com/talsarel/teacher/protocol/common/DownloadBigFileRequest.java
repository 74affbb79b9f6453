/*
 * Requests any URL and passes the body to a DownloadBigFileResponse, which writes it to a file on
 * external storage.
 */
package com.talsarel.teacher.protocol.common;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class DownloadBigFileRequest extends BaseHttpRequest {

	public DownloadBigFileRequest(String url) {
		setAbsoluteURI(url);
		setMethod(1);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new DownloadBigFileResponse();
	}

}
