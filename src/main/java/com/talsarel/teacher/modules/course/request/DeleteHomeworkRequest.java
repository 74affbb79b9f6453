/*
 * Asks the deleteHomework web method to remove one homework or preview for a user. Both ids are
 * sent as form pairs, and the reply is read with a SocketInfoResponse typed to String; the
 * error-topic and video-address requests use the same response class with their own data types.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 删除作业(预习); the reply result "1" means deleted
 */
public class DeleteHomeworkRequest extends BaseHttpRequest {

	private String userId;
	private String homeworkId;

	public DeleteHomeworkRequest(String userId, String homeworkId) {
		this.userId = userId;
		this.homeworkId = homeworkId;
		// The ids go in the post list rather than the URL, which names only the web method.
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=deleteHomework");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("userId", userId));
		postList.add(new BasicNameValuePair("homeworkId", homeworkId));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new SocketInfoResponse(String.class);
	}
}
