/*
 * Deletes a public organisation comment by posting the user id and comment id to
 * ProtocolDef.URL_DEL_PUBLIC_ORG_COMMENT. The reply is read as a plain BaseResponse with no
 * entity.
 */
package com.talsarel.teacher.protocol.puborg;

import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class DelPublicOrgCommentRequest extends BaseHttpRequest{
	private String id;
	private String publicOrgCommentId;

	public DelPublicOrgCommentRequest(String id, String publicOrgCommentId) {
		this.id = id;
		this.publicOrgCommentId = publicOrgCommentId;
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_DEL_PUBLIC_ORG_COMMENT);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Both fields are always sent, under the keys id and publicOrgCommentId, with no check for
		// null or empty values.
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("id", id));
		postParams.add(new BasicNameValuePair("publicOrgCommentId", publicOrgCommentId));
		return postParams;
	}

	public BaseHttpResponse createResponse() {
		return new BaseResponse();
	}
}
