/*
 * Requests the academy list with no parameters and reads the reply as a list of Academy entries.
 */
package com.talsarel.teacher.protocol.common;

import com.talsarel.teacher.entitys.gaojiao.Academy;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取学校学院列表
 * 
 */
public class GetAcademyListRequest extends BaseHttpRequest {

	public GetAcademyListRequest() {
		setMethod(1);
		// The URL is used as it stands, with no query string.
		setAbsoluteURI(ProtocolDef.URL_GET_ACADEMY_LIST);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<Academy>(Academy.class);
	}

}
