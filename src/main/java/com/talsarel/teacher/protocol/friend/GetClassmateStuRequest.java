/*
 * Fetches the classmates of one user as a list of Classmate entries. Unlike the list requests that
 * put the id in the URL, this one posts id as a form parameter from getPostParams, matching method
 * code 2.
 */
package com.talsarel.teacher.protocol.friend;

import com.talsarel.teacher.entitys.gaojiao.Classmate;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetClassmateStuRequest extends BaseHttpRequest {
	private String id;
	public GetClassmateStuRequest(String id) {
		this.id=id;
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_GET_CLASSMATE_STU);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<Classmate>(Classmate.class);
	}
	
	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("id",id));
		// Each call builds a fresh list that holds only id.
		return postList;
	}
}
