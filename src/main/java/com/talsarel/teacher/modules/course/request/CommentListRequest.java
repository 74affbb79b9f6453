/*
 * Fetches one page of comments on an entry as a list of LessonComment, the same type that the two
 * add-comment requests return.
 */
package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.LessonComment;
import com.talsarel.teacher.http.response.ListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取作业或作品的评论, one page
 */
public class CommentListRequest extends BaseHttpRequest {

	public CommentListRequest(String userId, String entryId, int offset, int pageSize, String type) {
		setMethod(1);
		// type is a free String appended last and as given, while offset and pageSize are written
		// as decimal text.
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getCommentList"
				+ "&userId=" + userId + "&entryId=" + entryId + "&offset=" + offset + "&pageSize=" + pageSize + "&type=" + type);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new ListResponse<LessonComment>(LessonComment.class);
	}
}
