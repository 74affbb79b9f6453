/*
 * Shares one micro-lesson: the constructor stores eight string values and chooses method code 2
 * with a bare URL, and getPostParams later turns them into form pairs; the reply is read only as a
 * status.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 分享微课
 */
public class ShareSmallClassRequest extends BaseHttpRequest {

	/**
	 * All eight values are kept exactly as given and are read only by getPostParams.
	 */
	private String userId;
	private String smallClassId;
	private String rangeId;
	private String kmId;
	private String courseId;
	/**
	 * userIds and userNames each go as a single field; any list separator inside them is left to
	 * the caller.
	 */
	private String userIds;
	private String userNames;
	private String status;

	public ShareSmallClassRequest(String userId, String smallClassId, String rangeId, String kmId, String courseId, String userIds, String userNames, String status) {
		this.userId = userId;
		this.smallClassId = smallClassId;
		this.rangeId = rangeId;
		this.kmId = kmId;
		this.courseId = courseId;
		this.userIds = userIds;
		this.userNames = userNames;
		this.status = status;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=shareSmallClass");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// A fresh list is built on each call, with the pairs in the same order as the
		// constructor's parameters.
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("userId", userId));
		postList.add(new BasicNameValuePair("smallClassId", smallClassId));
		postList.add(new BasicNameValuePair("rangeId", rangeId));
		postList.add(new BasicNameValuePair("kmId", kmId));
		postList.add(new BasicNameValuePair("courseId", courseId));
		postList.add(new BasicNameValuePair("userIds", userIds));
		postList.add(new BasicNameValuePair("userNames", userNames));
		postList.add(new BasicNameValuePair("status", status));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
