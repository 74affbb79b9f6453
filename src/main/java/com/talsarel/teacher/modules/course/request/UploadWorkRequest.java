package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.request.MultipartRequest;
import com.talsarel.teacher.http.response.StatusResponse;

import java.io.File;

import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 发布作品 (isTeacher: by the teacher or for a student; workId set when editing one): the text, the
 * recorded voice file and the ids of the pictures, documents and videos uploaded before.
 */
public class UploadWorkRequest extends MultipartRequest {

	public UploadWorkRequest(String userId, String isTeacher, String courseId, String courseSchedId, String content,
			String picIds, File voiceFile, String voiceTime, String documentIds, String videoIds, String videoThumbIds,
			String workId) {
		super(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=uploadWork");
		addField("userId", userId);
		addField("isTeacher", isTeacher);
		addField("courseId", courseId);
		addField("courseSchedId", courseSchedId);
		addField("content", content);
		addField("picIds", picIds);
		addField("voiceTime", voiceTime);
		addField("documentIds", documentIds);
		addField("videoIds", videoIds);
		addField("videoThumbIds", videoThumbIds);
		addField("workId", workId);
		addFile("file", voiceFile, "audio/*");
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
