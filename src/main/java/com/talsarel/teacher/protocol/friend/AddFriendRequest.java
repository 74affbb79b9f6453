/*
 * Sends a friend request from user id to acceptFriendsId as form parameters, with an optional
 * remark, and reads the reply as a plain BaseResponse.
 */
package com.talsarel.teacher.protocol.friend;

import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class AddFriendRequest extends BaseHttpRequest {
	private String id;
	private String acceptFriendsId;
	private String remark;
	
	public AddFriendRequest(String id,String acceptFriendsId, String remark) {
		this.id=id;
		this.acceptFriendsId=acceptFriendsId;
		this.remark=remark;
		setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_ADD_FRIEND);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseResponse();
	}
	
	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("id",id));
		postList.add(new BasicNameValuePair("acceptFriendsId",acceptFriendsId));
		// remark is sent only when it is neither null nor empty, while id and acceptFriendsId are
		// always added, even when null.
		if(remark!=null&&!remark.equals(""))
		{
			postList.add(new BasicNameValuePair("remark",remark));
		}
		return postList;
	}
}
