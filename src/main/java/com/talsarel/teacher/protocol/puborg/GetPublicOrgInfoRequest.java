/*
 * Fetches the details of one public organisation for a user and parses the reply as a single
 * PublicOrg.
 */
package com.talsarel.teacher.protocol.puborg;

import com.talsarel.teacher.entitys.gaojiao.PublicOrg;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetPublicOrgInfoRequest extends BaseHttpRequest{
	
	public GetPublicOrgInfoRequest(String id,String publicOrgId){
		setMethod(1);
		// Both ids are appended to the URL as given. This request does not override getPostParams.
		setAbsoluteURI(ProtocolDef.URL_GET_PUBLIC_ORG_INFO+"?id="+id
				+"&publicOrgId="+publicOrgId);
	}


	@Override
	public BaseHttpResponse createResponse() {
		return new BaseEntityResponse<PublicOrg>(PublicOrg.class);
	}
}
