package com.talsarel.teacher.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读服务器 JSON 信封里的字段：status、result 等.
 */
public class JsonUtil {

	private final JSONObject json;

	public JsonUtil(String content) throws JSONException {
		json = new JSONObject(content);
	}

	public String getStatus() throws JSONException {
		return json.getString("status");
	}

	public String getString(String key) throws JSONException {
		return json.getString(key);
	}
}
