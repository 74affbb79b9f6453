package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.request.MultipartRequest;
import com.talsarel.teacher.http.response.StatusResponse;

import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 交作业: the text, the recorded voice file and the ids of the pictures, documents and videos
 * uploaded before. An error 135 means the collecting time is over.
 */
public class HomeworkSubmitRequest extends MultipartRequest {

	public HomeworkSubmitRequest(String userId, String homeworkId, String courseId, String courseSchedId,
			String content, String picIds, String voiceFile, String voiceTime, String documentIds, String videoIds,
			String videoThumbIds, String type) {
		super(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=submitHomework");
		addField("userId", userId);
		addField("homeworkId", homeworkId);
		addField("courseId", courseId);
		addField("courseSchedId", courseSchedId);
		addField("content", content);
		addField("picIds", picIds);
		addField("voiceTime", voiceTime);
		addField("documentIds", documentIds);
		addField("videoIds", videoIds);
		addField("videoThumbIds", videoThumbIds);
		addField("type", type);
		addFile("file", voiceFile, "audio/*");
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
