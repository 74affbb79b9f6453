/*
 * Requests the full list of majors, with no parameters beyond the method, read as a list of Dict.
 */
package com.talsarel.teacher.h.i;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Dict;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取专业列表
 */
public class MajorListRequest extends BaseHttpRequest {

	/**
	 * Takes no input, so every instance targets the same URI.
	 */
	public MajorListRequest() {
		setMethod(1);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getMajors");
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<Dict>(Dict.class);
	}
}
