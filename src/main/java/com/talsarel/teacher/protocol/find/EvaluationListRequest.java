/*
 * Lists a user's teaching-evaluation tasks. The constructor stores userId and status,
 * getPostParams sends them as form pairs, and the reply is decoded as a list of PingJiaContent.
 */
package com.talsarel.teacher.protocol.find;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.PingJiaContent;
import com.talsarel.teacher.http.response.ListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取评教任务：status "0" 未评价，"1" 已评价
 */
public class EvaluationListRequest extends BaseHttpRequest {

	private String userId;
	/**
	 * Passed through as a string with no check against the two codes in the class comment; any
	 * other value reaches the server unchanged.
	 */
	private String status;

	public EvaluationListRequest(String userId, String status) {
		this.userId = userId;
		this.status = status;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getEvaluationList");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("userId", userId));
		postList.add(new BasicNameValuePair("status", status));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<PingJiaContent>(PingJiaContent.class);
	}
}
