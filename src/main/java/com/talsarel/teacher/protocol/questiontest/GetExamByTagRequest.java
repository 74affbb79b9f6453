/*
 * Requests a page of MyTest items for one user with method code 1. id, pageOffset and pageSize
 * ride in the query string, and the reply is parsed as a list.
 */
package com.talsarel.teacher.protocol.questiontest;

import com.talsarel.teacher.entitys.MyTest;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取我的试卷列表
 * 
 */
public class GetExamByTagRequest extends BaseHttpRequest {

	public GetExamByTagRequest(String id, int pageOffset, int pageSize) {
		super();
		setMethod(1);
		// For example, id "t1", offset 20 and size 10 give "?id=t1&pageOffset=20&pageSize=10".
		this.setAbsoluteURI(ProtocolDef.URL_GET_EXAM_BY_TAG + "?id=" + id
				+ "&pageOffset=" + pageOffset + "&pageSize=" + pageSize);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<MyTest>(MyTest.class);
	}
}
