/*
 * Requests dot info for one course and reads the reply as a list of DotInfo entries.
 */
package com.talsarel.teacher.protocol.dot;

import com.talsarel.teacher.entitys.DotInfo;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetDotInfoRequest extends BaseHttpRequest {
	public GetDotInfoRequest(String doturl,String courseId) {
		setMethod(1);
		// The base address comes from the caller: base B and course 7 give
		// B/webservices/qxkt.shtml?method=getPicInfo&id=7, and a base ending in "/" would yield a
		// doubled slash.
		String url=doturl+"/webservices/qxkt.shtml?method=getPicInfo&id="+courseId;
		setAbsoluteURI(url);
	}
	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<DotInfo>(DotInfo.class);
	}

}
