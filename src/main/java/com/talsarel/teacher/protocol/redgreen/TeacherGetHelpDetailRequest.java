/*
 * Builds the request for the detail of one classroom help item: both identifiers go into the query
 * string, and the reply is handled by a BaseEntityResponse typed to TeacherGetHelpDetail.
 */
package com.talsarel.teacher.protocol.redgreen;

import com.talsarel.teacher.entitys.TeacherGetHelpDetail;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取课堂求助详情
 */
public class TeacherGetHelpDetailRequest extends BaseHttpRequest
{
	public TeacherGetHelpDetailRequest(String id, String courseSchedId)
	{
		super();
		// Both values are appended to the URL as given, so a null argument appears as the text
		// null in the query.
		this.setAbsoluteURI(ProtocolDef.URL_TEACHER_GET_HELP_DETAIL + "?id=" + id + "&courseSchedId=" + courseSchedId);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new BaseEntityResponse<TeacherGetHelpDetail>(TeacherGetHelpDetail.class);
	}
}
