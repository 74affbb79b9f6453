/*
 * Reads a list of User entries from ProtocolDef.URL_TEACHER_GET_STU_FRIEND, passing the user id as
 * the id query parameter.
 */
package com.talsarel.teacher.protocol.friend;

import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetTeacherStuListRequest extends BaseHttpRequest{
	public GetTeacherStuListRequest(String id){
		setMethod(1);
		// The id is concatenated as given, so null becomes "null".
		String uri = ProtocolDef.URL_TEACHER_GET_STU_FRIEND+"?id="+ id;
		setAbsoluteURI(uri);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<User>(User.class);
	}
}
