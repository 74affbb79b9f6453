package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.request.MultipartRequest;
import com.talsarel.teacher.http.response.StatusResponse;

import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 布置章节作业或预习 (type): the open and end dates, whether it goes to groups (isFz), the text, the
 * recorded voice file and the ids of the pictures, documents and videos uploaded before.
 */
public class HomeworkUploadRequest extends MultipartRequest {

	public HomeworkUploadRequest(String userId, String type, String courseId, String openDate, String endDate,
			int isFz, String courseSchedId, String content, String picIds, String voiceFile, String voiceTime,
			String documentIds, String videoIds, String videoThumbIds) {
		super(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=uploadHomework");
		addField("userId", userId);
		addField("type", type);
		addField("courseId", courseId);
		addField("openDate", openDate);
		addField("endDate", endDate);
		addField("isFz", String.valueOf(isFz));
		addField("courseSchedId", courseSchedId);
		addField("content", content);
		addField("picIds", picIds);
		addField("voiceTime", voiceTime);
		addField("documentIds", documentIds);
		addField("videoIds", videoIds);
		addField("videoThumbIds", videoThumbIds);
		addFile("file", voiceFile, "audio/*");
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
