/*
 * Request for a snapshot image of a blackboard stream, identified by live id, sequence and begin
 * time. The three values are held in fields and sent as form parameters from getPostParams rather
 * than in the URL.
 */
package com.talsarel.teacher.modules.live.c;

import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 获取黑板画面的截图 (reply key url)
 */
public class CoverImageRequest extends BaseHttpRequest {

	private String liveId;
	private String sequ;
	private String beginTime;

	public CoverImageRequest(String liveId, String sequ, String beginTime) {
		this.liveId = liveId;
		this.sequ = sequ;
		this.beginTime = beginTime;
		// Only the method name goes in the URL; the identifying values travel in the body built by
		// getPostParams.
		setMethod(2);
		setAbsoluteURI(SchoolApplication.VE_URL + "webservices/app_qxkt.shtml?method=getCoverImage");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// The form has exactly three fields, liveId, sequ and beginTime, each taken from the
		// constructor unchanged.
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("liveId", liveId));
		postList.add(new BasicNameValuePair("sequ", sequ));
		postList.add(new BasicNameValuePair("beginTime", beginTime));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new StatusResponse();
	}
}
