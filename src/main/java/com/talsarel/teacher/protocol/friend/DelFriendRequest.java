/*
 * Removes delUserId from user id's friends by putting both ids in the query string of the
 * delete-friend URL; the reply is a plain BaseResponse.
 */
package com.talsarel.teacher.protocol.friend;

import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class DelFriendRequest extends BaseHttpRequest {
	public DelFriendRequest(String id, String delUserId) {
		setMethod(1);
		// Both values are concatenated as given, so a null becomes "null".
		setAbsoluteURI(ProtocolDef.URL_DEL_FRIEND+"?id="+id+"&delUserId="+delUserId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseResponse();
	}
}
