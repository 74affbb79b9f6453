/*
 * Requests a page of MyQuestion items for one user with method code 1. It sends id, pageOffset and
 * pageSize in the query and parses the reply as a list.
 */
package com.talsarel.teacher.protocol.questiontest;

import com.talsarel.teacher.entitys.MyQuestion;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取我发布的课程问答列表
 * 
 */
public class GetQuestionByTagRequest extends BaseHttpRequest {

	public GetQuestionByTagRequest(String id, int pageOffset, int pageSize) {
		super();
		setMethod(1);
		// Concatenation turns the ints into decimal text, so offset 0 and size 15 appear as
		// "pageOffset=0&pageSize=15".
		this.setAbsoluteURI(ProtocolDef.URL_GET_QUESTION_BY_TAG + "?id=" + id
				+ "&pageOffset=" + pageOffset + "&pageSize=" + pageSize);
	}


	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<MyQuestion>(MyQuestion.class);
	}

}
