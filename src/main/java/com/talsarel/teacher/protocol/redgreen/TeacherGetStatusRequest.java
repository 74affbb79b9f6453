/*
 * Requests the teacher's classroom status for one schedule entry. Both identifiers go into the
 * query string. The reply is read through a nested BaseJSONRsponse subclass that keeps the colour
 * text and a count of students who did not understand.
 */
package com.talsarel.teacher.protocol.redgreen;

import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.protocol.ProtocolDef;

import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.BaseJSONRsponse;

/**
 * 
 * 获取老师课堂状态对应的颜色及未听懂人数
 * 
 */

public class TeacherGetStatusRequest extends BaseHttpRequest {

	public TeacherGetStatusRequest(String id ,String courseSchedId) {
		super();
		String urlString = ProtocolDef.URL_TEACHER_GET_STATUS +"?id="+ id +"&courseSchedId="+ courseSchedId;
		setAbsoluteURI(urlString);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new TeacherStatusBaseJSONRsponse();
	}

	public static class TeacherStatusBaseJSONRsponse extends BaseJSONRsponse {

		public String color;
		/**
		 * Starts at 0 and stays 0 when the body has no noUnderstandNum key.
		 */
		public int noUnderstandNum=0;

		@Override
		protected boolean extractBody(JSONObject json) {
			color = json.getString("color");
			// The count is read as a string, so both a JSON number and a text value reach
			// parseInt: "12" gives 12, while "abc" or "12.5" throw and leave 0.
			String numStr = json.getString("noUnderstandNum");
			if(numStr != null){
				try {
					noUnderstandNum = Integer.parseInt(numStr);
				} catch (NumberFormatException e) {
					noUnderstandNum=0;
				}
			}
			// Returns true whatever the body holds, even when both keys are missing.
			return true;
		}

	}

}
