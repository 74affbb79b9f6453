/*
 * Fetches the friend list of user id as a list of User entries, passing the id as the id query
 * parameter on the friends-list URL.
 */
package com.talsarel.teacher.protocol.friend;

import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetFriendsListRequest extends BaseHttpRequest{
	public GetFriendsListRequest(String id){
		setMethod(1);
		// A null id is appended as the text "null".
		String uri = ProtocolDef.URL_GET_FRIENDS_LIST+"?id="+ id;
		setAbsoluteURI(uri);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<User>(User.class);
	}
}
