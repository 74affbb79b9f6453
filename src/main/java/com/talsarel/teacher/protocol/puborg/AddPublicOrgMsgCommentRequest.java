/*
 * Adds a comment to a public organisation message by posting the user id, organisation id, message
 * id and comment text to ProtocolDef.URL_ADD_PUBLIC_ORG_MSG_COMMENT. The reply is read as one
 * Comment entity.
 */
package com.talsarel.teacher.protocol.puborg;

import com.talsarel.teacher.entitys.gaojiao.Comment;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class AddPublicOrgMsgCommentRequest extends BaseHttpRequest{
	private String id;
	private String publicOrgId;
	private String content;
	private String publicOrgMsgId;

	/**
	 * The arguments are kept as given and are read only when getPostParams builds the form fields.
	 */
	public AddPublicOrgMsgCommentRequest(String id, String publicOrgId,
			String content,String publicOrgMsgId) {
		this.id = id;
		this.publicOrgId = publicOrgId;
		this.content = content;
		this.publicOrgMsgId = publicOrgMsgId;
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_ADD_PUBLIC_ORG_MSG_COMMENT);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// All four fields are always sent, even an empty content. The key order is id,
		// publicOrgId, publicOrgMsgId, content, which differs from the constructor's argument
		// order.
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("id", id));
		postParams.add(new BasicNameValuePair("publicOrgId", publicOrgId));
		postParams.add(new BasicNameValuePair("publicOrgMsgId",publicOrgMsgId));
		postParams.add(new BasicNameValuePair("content", content));
		return postParams;
	}

	public BaseHttpResponse createResponse() {
		return new BaseEntityResponse<Comment>(Comment.class);
	}
}
