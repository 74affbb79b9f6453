/*
 * Posts a whole grouping to the saveGroup web method as four form pairs, and reads the reply with
 * a StatusResponse. The groups travel as one pre-built JSON string, which this class forwards
 * without change.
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
 * 保存分组 (json: the groups with their students)
 */
public class SaveGroupRequest extends BaseHttpRequest {

	private String userId;
	private String courseId;
	private String groupId;
	/**
	 * The caller must serialize the groups before construction. This class does not parse or check
	 * the text, so a malformed string reaches the server as it is.
	 */
	private String json;

	public SaveGroupRequest(String userId, String courseId, String groupId, String json) {
		this.userId = userId;
		this.courseId = courseId;
		this.groupId = groupId;
		this.json = json;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=saveGroup");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("userId", userId));
		postList.add(new BasicNameValuePair("courseId", courseId));
		postList.add(new BasicNameValuePair("groupId", groupId));
		postList.add(new BasicNameValuePair("json", json));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
