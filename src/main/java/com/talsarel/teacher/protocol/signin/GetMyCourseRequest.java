/*
 * Loads the teacher's course timetable. The id given to the constructor is sent as the only form
 * pair under method code 2, and the reply is a list of TeacherCourse.
 */
package com.talsarel.teacher.protocol.signin;

import com.talsarel.teacher.entitys.TeacherCourse;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取我的课表
 */
public class GetMyCourseRequest extends BaseHttpRequest
{
    private String id;
	public GetMyCourseRequest(String id)
	{
        this.id = id;
        // Unlike the shop requests, this one never calls setAutoRequest, so that flag keeps
        // whatever default BaseHttpRequest gives it.
        setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_GET_MY_COURSE);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new BaseListResponse<TeacherCourse>(TeacherCourse.class);
	}

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", id));
        return params;
    }
}
