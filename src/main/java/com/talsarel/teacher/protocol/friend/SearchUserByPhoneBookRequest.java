/*
 * Looks up users from a phone-book string for user id, posting id and phoneStr as form parameters
 * and reading the reply as a list of User entries.
 */
package com.talsarel.teacher.protocol.friend;

import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class SearchUserByPhoneBookRequest extends BaseHttpRequest {
	private String id;//用户id
	/**
	 * Sent unchanged as one phoneStr field; this request does no splitting or formatting.
	 */
	private String phoneStr;
	
	public SearchUserByPhoneBookRequest(String id,String phoneStr) {
		this.id=id;
		this.phoneStr=phoneStr;
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_SEARCH_USER_PHONE_BOOK);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<User>(User.class);
	}
	
	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("id",id));
		// Both fields are added even when null or empty.
		postList.add(new BasicNameValuePair("phoneStr",phoneStr));
		
		return postList;
	}
}
