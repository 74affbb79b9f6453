/*
 * Asks the server for the classroom locations of one type below a parent, read as a list of
 * ClassRoom.
 */
package com.talsarel.teacher.h.d0;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.ClassRoom;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取教学楼、楼层或教室 (type 1/2/3, under parentId)
 */
public class ClassRoomsRequest extends BaseHttpRequest {

	public ClassRoomsRequest(String userId, String type, String parentId) {
		setMethod(1);
		// All three arguments are appended as given, in the order userId, type, parentId; a null
		// one is sent as the text null.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getClassRooms"
				+ "&userId=" + userId + "&type=" + type + "&parentId=" + parentId);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<ClassRoom>(ClassRoom.class);
	}
}
