package com.talsarel.teacher.http.response;

import com.alibaba.fastjson.JSONObject;

/**
 * 考勤详情: a list reply (the students, in "result") with the counts of its own:
 * "attendanceCount" (students signed in) and "extraCount" (listeners beyond the class).
 */
public class DetailsResponse<T> extends ListResponse<T> {

	public String attendanceCount;
	public String extraCount;

	public DetailsResponse(Class<T> clazz) {
		super(clazz);
	}

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		super.extractBody(bodyElement);
		attendanceCount = bodyElement.getString("attendanceCount");
		extraCount = bodyElement.getString("extraCount");
		return true;
	}
}
