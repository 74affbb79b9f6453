/*
 * Describes the getMenu call on the app_qxkt.shtml web service under SchoolApplication.VE_URL,
 * which takes no parameters beyond the query string. PlayBackTypeResponse is named as the object
 * that parses the reply.
 */
package com.talsarel.teacher.net.protocol;

import com.talsarel.teacher.SchoolApplication;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 回放类型请求类 (微课): the same service as protocol.base.PlayBackTypeRequest, read as a
 * PlayBackTypeResponse.
 */
public class PlayBackTypeRequest extends BaseHttpRequest {

	public PlayBackTypeRequest() {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml" + "?method=getMenu");
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new PlayBackTypeResponse();
	}
}
