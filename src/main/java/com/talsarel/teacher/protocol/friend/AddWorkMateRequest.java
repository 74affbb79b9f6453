package com.talsarel.teacher.protocol.friend;

import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class AddWorkMateRequest extends BaseHttpRequest{
	/**
	 * All five values go into the query string as given. Java turns a null argument into the text
	 * "null".
	 */
	public AddWorkMateRequest(String id, String acceptUserId,String schoolCode,String friendAuth,String remark) {
		setAbsoluteURI(ProtocolDef.URL_ADD_WORK_MATE+"?id="+id+"&acceptUserId="+acceptUserId+"&schoolCode="+schoolCode+"&friendAuth="+friendAuth+"&remark="+remark);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseResponse();
	}
}
