/*
 * Request that submits feedback text: the id and content given to the constructor are posted as
 * two form pairs to ProtocolDef.URL_ADD_FEEDBACK, and the reply is read as a BaseResponse.
 */
package com.talsarel.teacher.protocol.set;

import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 提交意见反馈
 */
public class AddFeedBackRequest extends BaseHttpRequest {

	private String id;
	private String content;

	public AddFeedBackRequest(String id, String content) {
		this.id = id;
		this.content = content;
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_ADD_FEEDBACK);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("id", id));
		// Content is passed as is; no length limit or trimming is applied here.
		postList.add(new BasicNameValuePair("content", content));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseResponse();
	}
}
