/*
 * Request for one page of the user's resources: userId, offset and pageSize are concatenated into
 * the getMyResources query and the reply is parsed as a ListResponse of MyResource.
 */
package com.talsarel.teacher.protocol.resource;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.gaojiao.MyResource;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取我的资源, one page
 */
public class ResourceListRequest extends BaseHttpRequest {

	public ResourceListRequest(String userId, int offset, int pageSize) {
		setMethod(1);
		// The ints become decimal text, e.g. offset 20 and pageSize 10 give
		// "&offset=20&pageSize=10".
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getMyResources"
				+ "&userId=" + userId + "&offset=" + offset + "&pageSize=" + pageSize);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<MyResource>(MyResource.class);
	}
}
