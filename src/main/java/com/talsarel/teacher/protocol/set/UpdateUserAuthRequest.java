/*
 * Sends a user's three permission settings to the server in one call. The id and the integer
 * friend, search and note values are joined into the query string, and the reply is a plain
 * BaseResponse.
 */
package com.talsarel.teacher.protocol.set;

import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 修改用户权限
 *
 */
public class UpdateUserAuthRequest extends BaseHttpRequest
{
	public UpdateUserAuthRequest(String id,int friendAuth,int searchAuth,int noteAuth)
	{
		super();
		// Uses method code 1, unlike the code 2 used by the other requests here; what the code
		// means is defined in BaseHttpRequest.
		setMethod(1);
		setAbsoluteURI(ProtocolDef.URL_UPD_USER_AUTH + "?" +
				"id=" + id + "&friendAuth=" + friendAuth +"&searchAuth="+searchAuth +
				"&noteAuth="+noteAuth );
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new BaseResponse();
	}
}
