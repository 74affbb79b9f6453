/*
 * Reads the body's STATUS string into Status, which is null when the key is absent; parsing always
 * reports success.
 */
package com.talsarel.teacher.protocol.base;

import com.alibaba.fastjson.JSONObject;

import org.tbbj.framework.protocol.BaseJSONRsponse;

public class StatusResponse extends BaseJSONRsponse {

	public String Status;

	@Override
	protected boolean extractBody(JSONObject bodyElement) {
		try {
			Status = bodyElement.getString("STATUS");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

}
