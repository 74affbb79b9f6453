package com.talsarel.teacher.modules.course.request;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.request.MultipartRequest;
import com.talsarel.teacher.http.response.StatusResponse;

import java.io.File;

import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 评价学生: the score and comment for one student (studentId; evaluateId set when editing an
 * evaluation), the recorded voice file and the ids of the pictures and videos uploaded before.
 */
public class UploadWorkRequest2 extends MultipartRequest {

	public UploadWorkRequest2(String userId, String courseId, String courseSchedId, String content, String evaluateId,
			String studentId, String score, String picIds, File voiceFile, String voiceTime, String videoIds,
			String videoThumbIds) {
		super(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=evaluateStudent");
		addField("userId", userId);
		addField("courseId", courseId);
		addField("courseSchedId", courseSchedId);
		addField("content", content);
		addField("evaluateId", evaluateId);
		addField("studentId", studentId);
		addField("score", score);
		addField("picIds", picIds);
		addField("voiceTime", voiceTime);
		addField("videoIds", videoIds);
		addField("videoThumbIds", videoThumbIds);
		addFile("file", voiceFile, "audio/*");
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
