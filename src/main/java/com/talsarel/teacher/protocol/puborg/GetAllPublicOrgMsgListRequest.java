/*
 * Fetches one page of public organisation messages for a user and parses the reply as a list of
 * PublicOrgMsg.
 */
package com.talsarel.teacher.protocol.puborg;

import com.talsarel.teacher.entitys.gaojiao.PublicOrgMsg;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetAllPublicOrgMsgListRequest extends BaseHttpRequest{
	
	public GetAllPublicOrgMsgListRequest(String id,int pageOffset,int pageSize){
		setMethod(1);
		// Values go into the URL as given. For example, id u1, pageOffset 0 and pageSize 20 give
		// ?id=u1&pageOffset=0&pageSize=20.
		setAbsoluteURI(ProtocolDef.URL_GET_ALL_PUBLIC_ORG_MSG_LIST+"?id="+id
				+"&pageOffset="+pageOffset+"&pageSize="+pageSize);
	}



	public BaseHttpResponse createResponse(){
		return new BaseListResponse<PublicOrgMsg>(PublicOrgMsg.class);
	}
}
