/*
 * Fetches a list of PublicOrg entries for the given user id, which is passed in the URL query.
 */
package com.talsarel.teacher.protocol.puborg;

import com.talsarel.teacher.entitys.gaojiao.PublicOrg;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetPublicOrgListRequest extends BaseHttpRequest{
	
	public GetPublicOrgListRequest(String id){
		setMethod(1);
		// The id is appended as given, so u1 gives ?id=u1 after the base URL, and a null id
		// becomes the text null.
		setAbsoluteURI(ProtocolDef.URL_GET_PUBLIC_ORG_LIST+"?id="+id);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<PublicOrg>(PublicOrg.class);
	}
}
