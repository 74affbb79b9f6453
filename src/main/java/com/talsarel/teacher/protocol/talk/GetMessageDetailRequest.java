/*
 * Builds the request for one message's detail, sending both the owner id and the message id as
 * query parameters and parsing the reply as a single Message entity.
 */
package com.talsarel.teacher.protocol.talk;

import com.talsarel.teacher.entitys.Message;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetMessageDetailRequest extends BaseHttpRequest {

	public GetMessageDetailRequest(String id, String msgId) {
		setMethod(1);
		setAbsoluteURI(ProtocolDef.URL_COMMON_MSG_DETAIL+"?id="+id+"&msgId="+msgId);
	}
	@Override
	public BaseHttpResponse createResponse() {
		return new BaseEntityResponse<Message>(Message.class);
	}
}
