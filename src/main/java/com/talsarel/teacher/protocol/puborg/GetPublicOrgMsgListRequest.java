/*
 * Builds the request for one page of public-organisation messages. The constructor sets method
 * code 1 and a URL with a query string, and createResponse supplies a list parser for PublicOrgMsg
 * items.
 */
package com.talsarel.teacher.protocol.puborg;

import com.talsarel.teacher.entitys.gaojiao.PublicOrgMsg;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取公共组织消息列表
 */
public class GetPublicOrgMsgListRequest extends BaseHttpRequest {

	public GetPublicOrgMsgListRequest(String id, String publicOrgId,
			int pageOffset, int pageSize) {
		super();
		setMethod(1);
		// Arguments are appended exactly as given, with no encoding. For example, id "u1",
		// publicOrgId "o9", offset 0 and size 20 give
		// "?id=u1&publicOrgId=o9&pageOffset=0&pageSize=20".
		this.setAbsoluteURI(ProtocolDef.URL_GET_PUBLIC_ORG_MSG_LIST + "?id=" + id + "&publicOrgId="
				+ publicOrgId + "&pageOffset=" + pageOffset + "&pageSize="
				+ pageSize);
	}


	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<PublicOrgMsg>(PublicOrgMsg.class);
	}

}
