/*
 * Starts a quick-response round. The constructor stores the user, schedule and count;
 * getPostParams later turns them into three form pairs sent to startQuickResponse, and the reply
 * is read as a plain status.
 */
package com.talsarel.teacher.protocol.answer;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 发起抢答 (reply key data: the id of the quick response)
 */
public class GrabAnswerRequest extends BaseHttpRequest {

	/**
	 * Held unchanged until getPostParams builds the form. Nothing here checks or converts them,
	 * and num stays a string.
	 */
	private String userId;
	private String courseSchedId;
	private String num;

	public GrabAnswerRequest(String userId, String courseSchedId, String num) {
		this.userId = userId;
		this.courseSchedId = courseSchedId;
		this.num = num;
		// Method code 2, paired with the form body from getPostParams instead of a query string.
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=startQuickResponse");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("userId", userId));
		postList.add(new BasicNameValuePair("courseSchedId", courseSchedId));
		postList.add(new BasicNameValuePair("num", num));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
