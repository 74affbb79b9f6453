/*
 * Requests one page of comments on a course note and reads the reply as a list of LessonComment
 * entries.
 */
package com.talsarel.teacher.protocol.classroom;

import com.talsarel.teacher.entitys.LessonComment;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseListResponse;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class GetLessonCommentListRequest extends BaseHttpRequest {

	public GetLessonCommentListRequest(String id, String courseNoteId, int pageOffset, int pageSize) {
		setMethod(1);
		// pageOffset and pageSize go into the query string as decimal numbers, and the id values
		// are appended exactly as given.
		setAbsoluteURI(ProtocolDef.URL_GET_COURSE_NOTE_COMMENT_LIST + ("?id=" + id) + ("&courseNoteId=" + courseNoteId) + ("&pageOffset=" + pageOffset) + ("&pageSize=" + pageSize));
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseListResponse<LessonComment>(LessonComment.class);
	}

}
