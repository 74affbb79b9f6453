package com.talsarel.teacher.http.response;

import com.alibaba.fastjson.JSONObject;

import org.tbbj.framework.protocol.BaseJSONRsponse;

/**
 * 状态返回协议: a reply whose few top-level keys are read as they are.
 * status (the envelope's), "code" (falls back to status when absent), "message", "data" (a plain
 * value: a flag, a URL, an id), "count", "flag", "url", "content".
 * The decompiled screens read the same reply under short names: a = status, b = data, w = url,
 * i = "time" (server time in ms), s = "changStatus" and u = "changType" (the live permission check).
 */
public class StatusResponse extends BaseJSONRsponse {

	public String code;
	public String message;
	public String data;
	public int count;
	public String flag;
	public String url;
	public String content;

	public String a;
	public String b;
	public String i;
	public String s;
	public String u;
	public String w;

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		code = bodyElement.containsKey("code") ? bodyElement.getString("code") : status;
		message = bodyElement.getString("message");
		data = bodyElement.getString("data");
		count = bodyElement.getIntValue("count");
		flag = bodyElement.getString("flag");
		url = bodyElement.getString("url");
		content = bodyElement.getString("content");
		a = status;
		b = data;
		w = url;
		i = bodyElement.getString("time");
		s = bodyElement.getString("changStatus");
		u = bodyElement.getString("changType");
		return true;
	}
}
