/*
 * Renames a group: the constructor stores user, group, new name and type and sets method code 2
 * with the bare updateGroupName URL, and getPostParams later posts the four values as form pairs;
 * the outcome comes back as a status.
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
 * 修改分组名称
 */
public class UpdateGroupNameRequest extends BaseHttpRequest {

	private String userId;
	private String groupId;
	private String name;
	/**
	 * type is passed through as text; which values the server accepts is not set here.
	 */
	private String type;

	public UpdateGroupNameRequest(String userId, String groupId, String name, String type) {
		this.userId = userId;
		this.groupId = groupId;
		this.name = name;
		this.type = type;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=updateGroupName");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// The pair order follows the constructor's parameters.
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("userId", userId));
		postList.add(new BasicNameValuePair("groupId", groupId));
		postList.add(new BasicNameValuePair("name", name));
		postList.add(new BasicNameValuePair("type", type));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
