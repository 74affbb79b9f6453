/*
 * Parses a login reply by reading the "result" object of the JSON body into a User, and reports
 * failure when fastjson cannot convert it.
 */
package com.talsarel.teacher.protocol.login;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talsarel.teacher.entitys.User;

import org.tbbj.framework.protocol.BaseJSONRsponse;

public class LoginResponse extends BaseJSONRsponse{
	public User user;
	
	@Override
	protected boolean extractBody(JSONObject bodyElement){
		try {
			// On success the public user field is set and true is returned. A JSONException leaves
			// user unchanged and yields false.
			user = bodyElement.getObject("result", User.class);
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
