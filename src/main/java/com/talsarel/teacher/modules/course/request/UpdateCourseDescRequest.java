/*
 * Changes an open course's description: the id and the new text are kept in fields, getPostParams
 * posts them under method code 2, and the reply is a status.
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
 * 修改公开课简介
 */
public class UpdateCourseDescRequest extends BaseHttpRequest {

	private String openCourseId;
	private String description;

	/**
	 * The description goes as a form field, not in the URL, so long text stays out of the query
	 * string.
	 */
	public UpdateCourseDescRequest(String openCourseId, String description) {
		this.openCourseId = openCourseId;
		this.description = description;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=updateCourseDesc");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("openCourseId", openCourseId));
		postList.add(new BasicNameValuePair("description", description));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
