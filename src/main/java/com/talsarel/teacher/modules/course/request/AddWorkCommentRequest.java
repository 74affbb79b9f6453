/*
 * Posts a comment on one student work. It sends the same three form fields as
 * AddTeacherCommentRequest, only to the addWorkComment method, and reads the reply as one
 * LessonComment.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.LessonComment;
import com.talsarel.teacher.http.response.SocketInfoResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 对学生作品发表评论, the reply is the new comment
 */
public class AddWorkCommentRequest extends BaseHttpRequest {

	private String userId;
	private String entryId;
	private String content;

	public AddWorkCommentRequest(String userId, String entryId, String content) {
		this.userId = userId;
		this.entryId = entryId;
		this.content = content;
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=addWorkComment");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// Null values are not filtered out, so each of the three pairs is always present in the
		// list.
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("userId", userId));
		postList.add(new BasicNameValuePair("entryId", entryId));
		postList.add(new BasicNameValuePair("content", content));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		// The reply type matches the items of CommentListRequest, so a new comment has the same
		// shape as the listed ones.
		return new SocketInfoResponse(LessonComment.class);
	}
}
