/*
 * Deletes a public organisation message by posting the user id and message id to
 * ProtocolDef.URL_DEL_PUBLIC_ORG_MSG. The result is read as a plain BaseResponse.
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

public class DelPublicOrgMsgRequest extends BaseHttpRequest{
	private String id;
	private String publicOrgMsgId;


	/**
	 * Only stores the ids and sets method 2 and the URL; the form fields are built later by
	 * getPostParams.
	 */
	public DelPublicOrgMsgRequest(String id, String publicOrgMsgId) {
		this.id = id;
		this.publicOrgMsgId = publicOrgMsgId;
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_DEL_PUBLIC_ORG_MSG);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Sends exactly two fields, id and publicOrgMsgId, without checking them for null or empty
		// values.
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("id", id));
		postParams.add(new BasicNameValuePair("publicOrgMsgId", publicOrgMsgId));
		return postParams;
	}

	public BaseHttpResponse createResponse() {
		return new BaseResponse();
	}
}
