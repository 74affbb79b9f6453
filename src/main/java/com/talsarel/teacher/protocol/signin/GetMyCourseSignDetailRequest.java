/*
 * Loads the sign-in records of one course. The id and courseId values are stored at construction
 * and sent as two form pairs, and the reply is read as a list of Student entries.
 */
package com.talsarel.teacher.protocol.signin;

import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取某课程的签到情况
 */
public class GetMyCourseSignDetailRequest extends BaseHttpRequest
{
    private String id;
    private String courseId;
	public GetMyCourseSignDetailRequest(String id, String courseId)
	{
        this.id = id;
        this.courseId = courseId;
        // Only the endpoint and method code are set here. The identifiers travel in the body
        // through getPostParams, not in the URL as in the redgreen requests.
        setMethod(2);
		setAbsoluteURI(ProtocolDef.URL_GET_MY_COURSE_SIGN_DETAIL);
	}

	@Override
	public BaseHttpResponse createResponse()
	{
		return new BaseListResponse<Student>(Student.class);
	}

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Pairs go in the order id then courseId, in a new list built on each call.
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("courseId", courseId));
        return params;
    }
}
