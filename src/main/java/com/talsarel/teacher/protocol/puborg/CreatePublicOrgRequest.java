/*
 * Creates a public organisation by posting the user id, name, description and an optional picture
 * URL to ProtocolDef.URL_CREATE_PUBLIC_ORG. The result is read as a plain BaseResponse.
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

public class CreatePublicOrgRequest extends BaseHttpRequest{
	private String id;
	private String name;
	private String description;
	private String picUrl;

	public CreatePublicOrgRequest(String id, String name,
			String description,String picUrl) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.picUrl = picUrl;
		setMethod(2);
		// The URL carries no query; every field goes through getPostParams.
		setAbsoluteURI(ProtocolDef.URL_CREATE_PUBLIC_ORG);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("id", id));
		postParams.add(new BasicNameValuePair("name", name));
		postParams.add(new BasicNameValuePair("description", description));
		// picUrl is sent only when it is non-null and non-empty. Name and description are always
		// sent, even when empty.
		if(picUrl != null  && !picUrl.equals(""))
			postParams.add(new BasicNameValuePair("picUrl",picUrl));
		
		return postParams;
	}

	public BaseHttpResponse createResponse() {
		return new BaseResponse();
	}
}
