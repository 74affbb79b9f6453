/*
 * Uploads a course note as a hand-built multipart/form-data body. fillOutputStream writes one part
 * per field, using the same boundary string that getExtraHeaders puts in the Content-Type header.
 * id, courseId, courseSchedId and voiceTime are always sent; content, the audio file and picIds
 * are sent only when non-empty. The reply is read into a plain BaseResponse.
 */
package com.talsarel.teacher.protocol.classroom;

import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseResponse;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.INetStateListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class AddCourseNoteRequest extends BaseHttpRequest {

	public String id;
	public String courseId;
	public String content;
	public String courseSchedId;
	public String picIds;
	public String file;
	public int voiceTime;
	private final String end = "\r\n";
	private final String twoHyphens = "--";
	/**
	 * The boundary must match in the body and in the Content-Type header. Both read this one
	 * field, so change it only here.
	 */
	private final String boundary = "----WebKitFormBoundaryp1S7vQTfEe5JAKzH";

	public AddCourseNoteRequest(String id, String courseId,
			String courseSchedId, String content, String picIds, String file,
			int voiceTime) {
		super();
		this.id = id;
		this.courseId = courseId;
		this.content = content;
		this.courseSchedId = courseSchedId;
		this.picIds = picIds;
		this.file = file;
		this.voiceTime = voiceTime;

		setAbsoluteURI(ProtocolDef.URL_ADD_COURSE_NOTE);
		setMethod(2);
	}

	@Override
	public BaseHttpResponse createResponse() {
		BaseHttpResponse ret = new BaseResponse();

		return ret;
	}

	@Override
	public void fillOutputStream(ControlRunnable currentThread,
			OutputStream output, INetStateListener stateReceiver)
			throws IOException {
		/*
		 * ------WebKitFormBoundaryp1S7vQTfEe5JAKzH Content-Disposition: form-data; name="id"
		 * 
		 * csdfsd123 ------WebKitFormBoundaryp1S7vQTfEe5JAKzH Content-Disposition:
		 * form-data; name="courseId"
		 * 
		 * csdfsd234 ------WebKitFormBoundaryp1S7vQTfEe5JAKzH Content-Disposition:
		 * form-data; name="courseSchedId"
		 * 
		 * csdfsd345 ------WebKitFormBoundaryp1S7vQTfEe5JAKzH Content-Disposition:
		 * form-data; name="content"
		 * 
		 * 内容 ------WebKitFormBoundaryp1S7vQTfEe5JAKzH Content-Disposition: form-data;
		 * name="file"; filename="sound.amr" Content-Type: audio/*
		 * 
		 * 文件内容 ------WebKitFormBoundaryp1S7vQTfEe5JAKzH Content-Disposition:
		 * form-data; name="picIds" csdfsd456,csdfsd567
		 * ------WebKitFormBoundaryp1S7vQTfEe5JAKzH Content-Disposition:
		 * form-data; name="voiceTime"
		 * 
		 * 30 ------WebKitFormBoundaryp1S7vQTfEe5JAKzH--
		 */

		DataOutputStream ds = new DataOutputStream(output);

		// id
		ds.writeBytes(twoHyphens + boundary + end);
		// Each part is a delimiter line, a Content-Disposition header, an empty line, then the
		// value and a line break. Without the empty line the value would be read as a header.
		ds.writeBytes("Content-Disposition: form-data; name=\"id\"" + end);
		ds.writeBytes(end);
		// writeBytes keeps only the low eight bits of each char, so plain ASCII ids pass through
		// as they are. A null field is written as the text null.
		ds.writeBytes(this.id + end);

		// courseId
		ds.writeBytes(twoHyphens + boundary + end);
		ds.writeBytes("Content-Disposition: form-data; name=\"courseId\"" + end);
		ds.writeBytes(end);
		ds.writeBytes(this.courseId + end);

		// courseSchedId
		ds.writeBytes(twoHyphens + boundary + end);
		ds.writeBytes("Content-Disposition: form-data; name=\"courseSchedId\""
				+ end);
		ds.writeBytes(end);
		ds.writeBytes(this.courseSchedId + end);

		// content
		if (this.content != null && !this.content.equals("")) {
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; name=\"content\""
					+ end);
			ds.writeBytes(end);
			// Text may hold non-ASCII characters, so it is encoded as UTF-8 and written as raw
			// bytes instead of through writeBytes.
			ds.write(this.content.getBytes("UTF-8"));
			ds.writeBytes(end);
		}

		// file
		if (this.file != null && !this.file.equals("")) {
			ds.writeBytes(twoHyphens + boundary + end);
			ds
					.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"sound.amr\""
							+ end);

			ds.writeBytes("Content-Type: audio/*" + end);
			ds.writeBytes(end);

			FileInputStream fStream = new FileInputStream(this.file);
			try {
				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];
				int length = -1;
				while ((length = fStream.read(buffer)) != -1) {

					ds.write(buffer, 0, length);
				}
			} finally {
				fStream.close();
			}

			ds.writeBytes(end);
		}

		// picIds
		if (this.picIds != null && !this.picIds.equals("")) {
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; name=\"picIds\""
					+ end);
			ds.writeBytes(end);
			ds.writeBytes(this.picIds + end);
		}

		// voiceTime
		ds.writeBytes(twoHyphens + boundary + end);
		ds.writeBytes("Content-Disposition: form-data; name=\"voiceTime\""
				+ end);
		ds.writeBytes(end);
		// An int concatenated with a string prints in decimal, so 30 is sent as the characters 30.
		ds.writeBytes(this.voiceTime + end);

		// The closing delimiter adds two hyphens after the boundary. Closing ds also closes the
		// framework's output stream.
		ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
		ds.size();

		ds.flush();
		ds.close();

	}

	@Override
	public String getCharset() {
		return "UTF-8";
	}

	@Override
	public String getEncoding() {
		return "UTF-8";
	}

	@Override
	public String[][] getExtraHeaders() {
		// Holds three header pairs, each row containing a name and a value.
		String[][] aryHeaders = new String[3][2];
		aryHeaders[0][0] = "Connection";
		aryHeaders[0][1] = "Keep-Alive";
		aryHeaders[1][0] = "Charset";
		aryHeaders[1][1] = "UTF-8";

		// 设置边界
		aryHeaders[2][0] = "Content-Type";
		aryHeaders[2][1] = "multipart/form-data;boundary=" + boundary;

		return aryHeaders;
	}

}
