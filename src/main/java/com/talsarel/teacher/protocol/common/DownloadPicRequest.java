/*
 * Requests an image URL and builds a DownloadPicResponse tied to the path given here, or to memory
 * when the path is null.
 */
package com.talsarel.teacher.protocol.common;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class DownloadPicRequest extends BaseHttpRequest {
	
	private String mFilePathString = null;

	public DownloadPicRequest(String url, String filePathString) {
		mFilePathString = filePathString;
		
		setAbsoluteURI(url);
		setMethod(1);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new DownloadPicResponse(mFilePathString);
	}

}
