/*
 * Request that changes a public account's name and description: the four constructor values are
 * sent as form pairs to the ProtocolDef.URL_UPD_PUBLIC_ORG address, and the reply is read as a
 * plain BaseResponse.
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

/**
 * 修改公众号的名称和简介
 */
public class UpdatePublicOrgRequest extends BaseHttpRequest {

	private String id;
	private String publicOrgId;
	private String name;
	private String description;

	public UpdatePublicOrgRequest(String id, String publicOrgId, String name, String description) {
		this.id = id;
		this.publicOrgId = publicOrgId;
		this.name = name;
		this.description = description;
		setMethod(2);
		// Unlike the picture-wall requests, the address comes whole from ProtocolDef rather than
		// being built from SchoolApplication.VE_URL here.
		setAbsoluteURI(ProtocolDef.URL_UPD_PUBLIC_ORG);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		// A null field still produces a pair, with a null value.
		postList.add(new BasicNameValuePair("id", id));
		postList.add(new BasicNameValuePair("publicOrgId", publicOrgId));
		postList.add(new BasicNameValuePair("name", name));
		postList.add(new BasicNameValuePair("description", description));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseResponse();
	}
}
