/*
 * Posts a new public organisation message with the user id, organisation id, text and optional
 * picture ids to ProtocolDef.URL_ADD_PUBLIC_ORG_MSG. Only the plain BaseResponse result is read.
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

public class AddPublicOrgMsgRequest extends BaseHttpRequest{
	private String id;
	private String publicOrgId;
	private String content;
	private String picIds;

	public AddPublicOrgMsgRequest(String id, String publicOrgId,
			String content,String picIds) {
		this.id = id;
		this.publicOrgId = publicOrgId;
		this.content = content;
		this.picIds = picIds;
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_ADD_PUBLIC_ORG_MSG);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("id", id));
		postParams.add(new BasicNameValuePair("publicOrgId", publicOrgId));
		postParams.add(new BasicNameValuePair("content", content));
		// picIds is left out when it is null or empty, so no picIds field is sent at all. The
		// other three fields are always added.
		if(picIds != null && !picIds.equals(""))
			postParams.add(new BasicNameValuePair("picIds",picIds));
		
		return postParams;
	}

	public BaseHttpResponse createResponse() {
		return new BaseResponse();
	}
}
