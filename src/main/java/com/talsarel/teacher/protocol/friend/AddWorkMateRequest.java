package com.talsarel.teacher.protocol.friend;

import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AddWorkMateRequest extends BaseHttpRequest{
	/**
	 * The first four values go into the query string as given; the remark is URL-encoded. Java turns a null argument into the text
	 * "null".
	 */
	public AddWorkMateRequest(String id, String acceptUserId,String schoolCode,String friendAuth,String remark) {
		setAbsoluteURI(ProtocolDef.URL_ADD_WORK_MATE+"?id="+id+"&acceptUserId="+acceptUserId+"&schoolCode="+schoolCode+"&friendAuth="+friendAuth+"&remark="+encode(remark));
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseResponse();
	}
}
