/*
 * Builds the request that fetches every message of one conversation, putting the given id in the
 * query string and parsing the reply as a list of Message objects.
 */
package com.talsarel.teacher.protocol.talk;

import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetAllMessageRequest extends BaseHttpRequest {

	public GetAllMessageRequest(String id) {
		setMethod(1);
		setAbsoluteURI(ProtocolDef.URL_TALK_GET_ALL_MSG + "?id=" + id);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<Message>(Message.class);
	}
	
}
