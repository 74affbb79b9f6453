/*
 * Builds the multipart form for submitting a class discussion. Each text value is added as a
 * field, the voice recording is attached as a file part, and StatusResponse parses the reply.
 */
package com.talsarel.teacher.modules.course.protocol;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.request.MultipartRequest;
import com.talsarel.teacher.http.response.StatusResponse;

import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 发表课堂讨论: the text, the ids of the pictures uploaded before and the recorded voice file with
 * its length in seconds.
 */
public class SubmitDiscussRequest extends MultipartRequest {

	public SubmitDiscussRequest(String userId, String courseId, String courseSchedId, String content, String picIds,
			String voiceFile, int voiceTime, String sectionId) {
		super(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=submitDiscuss");
		addField("userId", userId);
		addField("courseId", courseId);
		addField("courseSchedId", courseSchedId);
		addField("content", content);
		addField("picIds", picIds);
		// The int is sent as decimal text, so 15 becomes the field value 15.
		addField("voiceTime", String.valueOf(voiceTime));
		addField("sectionId", sectionId);
		addFile("file", voiceFile, "audio/*");
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
