package com.talsarel.teacher.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读服务器 JSON 信封里的字段：status、result 等.
 * Unreadable text fails at the first read, not when the object is made.
 */
public class JsonUtil {

	private JSONObject json;
	private JSONException error;

	public JsonUtil(String content) {
		try {
			json = new JSONObject(content);
		} catch (JSONException e) {
			error = e;
		}
	}

	public String getStatus() throws JSONException {
		return getString("status");
	}

	public String getString(String key) throws JSONException {
		if (error != null) {
			throw error;
		}
		return json.getString(key);
	}
}
