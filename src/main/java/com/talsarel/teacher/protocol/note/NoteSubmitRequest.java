/*
 * Sends a note, homework or preview item as a multipart form. The constructor adds ten text fields
 * and one voice file to MultipartRequest, and the reply is read as a plain status.
 */
package com.talsarel.teacher.protocol.note;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.request.MultipartRequest;
import com.talsarel.teacher.http.response.StatusResponse;

import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 发布笔记、作业或预习 (type): the text, the recorded voice file and the ids of the pictures,
 * documents and videos uploaded before.
 */
public class NoteSubmitRequest extends MultipartRequest {

	public NoteSubmitRequest(String userId, String type, String courseId, String courseSchedId, String content,
			String picIds, String voiceFile, String voiceTime, String documentIds, String videoIds,
			String videoThumbIds) {
		super(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=submitNote");
		addField("userId", userId);
		addField("type", type);
		addField("courseId", courseId);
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
