/*
 * Sign-in request for an online class: the user id, the course schedule id and a remark are kept
 * in fields and sent as form parameters, and the reply is parsed as a StatusResponse.
 */
package com.talsarel.teacher.modules.live.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 在线课堂签到
 */
public class SignInRequest extends BaseHttpRequest {

	private String userId;
	private String courseSchedId;
	private String remark;

	public SignInRequest(String userId, String courseSchedId, String remark) {
		this.userId = userId;
		this.courseSchedId = courseSchedId;
		this.remark = remark;
		// The URL carries only the method; the three values are supplied by getPostParams.
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=signIn");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// A new list is built on every call, with the fields in the fixed order userId,
		// courseSchedId, remark.
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("userId", userId));
		postList.add(new BasicNameValuePair("courseSchedId", courseSchedId));
		postList.add(new BasicNameValuePair("remark", remark));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
