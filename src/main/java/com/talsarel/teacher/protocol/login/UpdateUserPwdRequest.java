/*
 * Changes a user's password. The constructor stores the id and both passwords and takes its
 * address from ProtocolDef; getPostParams sends the three as form pairs, and the reply is read as
 * a BaseResponse.
 */
package com.talsarel.teacher.protocol.login;

import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 修改密码
 */
public class UpdateUserPwdRequest extends BaseHttpRequest {

	private String id;
	private String oldPassword;
	private String newPassword;

	public UpdateUserPwdRequest(String id, String oldPassword, String newPassword) {
		this.id = id;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		setMethod(2);
		// Reads the field when the request is built, so ProtocolDef.setDomain must have run first;
		// before that the address is the bare "app/updUserPwd.action".
		setAbsoluteURI(ProtocolDef.URL_UPD_USER_PWD);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> postList = new ArrayList<NameValuePair>();
		postList.add(new BasicNameValuePair("id", id));
		postList.add(new BasicNameValuePair("oldPassword", oldPassword));
		postList.add(new BasicNameValuePair("newPassword", newPassword));
		return postList;
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseResponse();
	}
}
