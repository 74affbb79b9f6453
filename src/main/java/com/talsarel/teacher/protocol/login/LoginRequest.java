/*
 * Logs a user in using credentials read when the parameters are built, not when the request is
 * constructed. The phone and password come from the ClientSession singleton, and three
 * verification settings come from ConfigManager through the stored Context. The reply is parsed
 * into a User entity.
 */
package com.talsarel.teacher.protocol.login;

import android.content.Context;

import com.talsarel.teacher.entitys.User;
import com.talsarel.teacher.protocol.ProtocolDef;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.utils.ConfigManager;

public class LoginRequest extends BaseHttpRequest{
	/**
	 * Kept only so that getPostParams can reach ConfigManager later, so it must be non-null by the
	 * time the parameters are built.
	 */
	private Context mContext = null;
	
	public LoginRequest(Context mContext) {
		super();
		this.mContext = mContext;
		setMethod(2);
		setAutoRequest(true);
		setAbsoluteURI(ProtocolDef.URL_LOGIN);
	}

	@Override
	public BaseHttpResponse createResponse() {
		return new BaseEntityResponse<User>(User.class);
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		
		// The stored user name is trimmed, so stray spaces around the phone are not sent, but the
		// password is sent as stored. getUserName must not return null here, or trim throws.
		params.add(new BasicNameValuePair("phone",ClientSession.getInstance().getUserName().trim()));
		params.add(new BasicNameValuePair("password", ClientSession.getInstance().getPassword()));
		// These three keys are re-read from ConfigManager on every call, so values saved after the
		// request was built are still picked up.
		params.add(new BasicNameValuePair("verificationType", ConfigManager.getInstance(mContext).loadString("verificationType")));
		params.add(new BasicNameValuePair("verificationUrl", ConfigManager.getInstance(mContext).loadString("verificationUrl")));
		params.add(new BasicNameValuePair("userLevel", ConfigManager.getInstance(mContext).loadString("userLevel")));
		
		return params;
	}
	

}
