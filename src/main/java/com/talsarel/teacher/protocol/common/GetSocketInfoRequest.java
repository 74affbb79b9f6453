/*
 * Asks for one user's SocketInfo by appending the user id as the id query parameter, and reads the
 * reply as a single SocketInfo entity.
 */
package com.talsarel.teacher.protocol.common;

import com.talsarel.teacher.entitys.SocketInfo;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetSocketInfoRequest extends  BaseHttpRequest{
	public GetSocketInfoRequest(String userId){
		setMethod(1);
		// The id is concatenated as given, so a null id becomes the text "null".
		String uri = ProtocolDef.URL_GET_SOCKET_INFO+"?id="+userId;
		setAbsoluteURI(uri);
	}
	@Override
	public BaseHttpResponse createResponse() {
		return new BaseEntityResponse<SocketInfo>(SocketInfo.class);
	}
}
