/*
 * Requests a page of QuestionAnswer items for one question record. It carries id,
 * questionRecordId, pageOffset and pageSize in the query string and parses the reply as a list.
 */
package com.talsarel.teacher.protocol.questiontest;

import com.talsarel.teacher.entitys.QuestionAnswer;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课程问答回答列表
 * 
 */
public class GetQuestionAnswerListRequest extends BaseHttpRequest {

	/**
	 * Paging values arrive as strings, unlike the int paging in the sibling requests, so they are
	 * appended verbatim with no numeric check.
	 */
	public GetQuestionAnswerListRequest(String id, String questionRecordId,
			String pageOffset, String pageSize) {
		// No setMethod call follows, so the method stays whatever the BaseHttpRequest constructor
		// set.
		super();
		this.setAbsoluteURI(ProtocolDef.URL_GET_QUESTION_ANSWER_LIST + "?id=" + id
				+ "&questionRecordId=" + questionRecordId + "&pageOffset="
				+ pageOffset + "&pageSize=" + pageSize);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<QuestionAnswer>(QuestionAnswer.class);
	}

}
