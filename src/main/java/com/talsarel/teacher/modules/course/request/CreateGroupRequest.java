/*
 * Sends the settings for one random grouping of a course's students to the createGroup web method
 * as form pairs, and reads the reply as a list of GroupStudentData rows. The six values are fixed
 * at construction and are copied into a new pair list on each call to getPostParams.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.GroupStudentData;
import com.talsarel.teacher.http.response.ListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 按人数随机分组, the reply lists the students with their group and carries the new groupId
 */
public class CreateGroupRequest extends BaseHttpRequest {

	private String userId;
	private String courseId;
	/**
	 * groupNum, groupType and stuCount are strings, so the caller turns a count into text before
	 * building the request; a count of 4, for example, is passed as "4".
	 */
	private String groupNum;
	private String groupType;
	private String stuCount;
	private String groupName;

	public CreateGroupRequest(String userId, String courseId, String groupNum, String groupType, String stuCount, String groupName) {
		this.userId = userId;
		this.courseId = courseId;
		this.groupNum = groupNum;
		this.groupType = groupType;
		this.stuCount = stuCount;
		this.groupName = groupName;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=createGroup");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("userId", userId));
		postList.add(new BasicNameValuePair("courseId", courseId));
		postList.add(new BasicNameValuePair("groupNum", groupNum));
		postList.add(new BasicNameValuePair("groupType", groupType));
		postList.add(new BasicNameValuePair("stuCount", stuCount));
		postList.add(new BasicNameValuePair("groupName", groupName));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		// GroupStudentsRequest passes the same row class, so rows from a new grouping and from a
		// stored one are declared with one type.
		return new ListResponse<GroupStudentData>(GroupStudentData.class);
	}
}
