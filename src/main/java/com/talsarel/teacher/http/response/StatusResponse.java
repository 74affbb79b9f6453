package com.talsarel.teacher.http.response;

import com.alibaba.fastjson.JSONObject;

import org.tbbj.framework.protocol.BaseJSONRsponse;

/**
 * 状态返回协议: a reply whose few top-level keys are read as they are.
 * status (the envelope's), "code" (falls back to status when absent), "message", "data" (a plain
 * value: a flag, a URL, an id), "count", "flag", "url", "content", "time" (server time in ms),
 * "changStatus" and "changType" (the live permission check).
 */
public class StatusResponse extends BaseJSONRsponse {

	public String code;
	public String message;
	public String data;
	public int count;
	public String flag;
	public String url;
	public String content;

	public String time;
	public String changStatus;
	public String changType;

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		code = bodyElement.containsKey("code") ? bodyElement.getString("code") : status;
		message = bodyElement.getString("message");
		data = bodyElement.getString("data");
		count = bodyElement.getIntValue("count");
		flag = bodyElement.getString("flag");
		url = bodyElement.getString("url");
		content = bodyElement.getString("content");
		time = bodyElement.getString("time");
		changStatus = bodyElement.getString("changStatus");
		changType = bodyElement.getString("changType");
		return true;
	}
}
